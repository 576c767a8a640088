/*
 * A timer task with two jobs, chosen by which constructor set mode: it either fills a photo card
 * with its bitmaps or refreshes a seven-day activity chart in a time dialog. Mode 0 passes the
 * stored activity and the two byte arrays to PhotoCardView.applyBitmaps. Mode 1 reads a week of
 * entries through the database manager and counts them per day with the study helper. It then
 * posts the series, weekday labels and colours to the chart view. The fields are typed as Object
 * so both modes can share them, and run casts them back according to mode.
 */
package app.cardview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.torrefen.R;

import im.dacer.androidcharts.LineView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TimerTask;
import java.util.TreeMap;

import app.core.DialogHelper;
import app.db.DatabaseManager;
import app.dialog.TimeDialog;
import app.dialogs.AppContext;
import app.dialogs.StudyHelper;
import app.ui.handlers.Dimens;
import app.ui.handlers.SizeAnimation;

public final class ChartUpdateTask extends TimerTask {
    /**
     * 0 from the photo-card constructor and 1 from the chart constructor; run sends any value
     * other than 0 to the chart branch.
     */
    public final int mode;
    public final Object owner;
    public final Object host;
    public final AppContext appComponent;
    public final Serializable payload;
    public final Object extra;

    /**
     * Mode 0: owner is the card, host is the activity, and payload and extra are the main and
     * alternate image bytes, either of which may be null.
     */
    public ChartUpdateTask(PhotoCardView photoCardView, Activity activity, AppContext appComponent, byte[] bArr, byte[] bArr2) {
        this.mode = 0;
        this.owner = photoCardView;
        this.host = activity;
        this.appComponent = appComponent;
        this.payload = bArr;
        this.extra = bArr2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((PhotoCardView) this.owner).applyBitmaps((Activity) this.host, this.appComponent, (byte[]) this.payload, (byte[]) this.extra);
                return;
            default:
                // Chart branch: host must be a TimeDialog that contains the chart. The height is
                // set before any null check, so it changes even when no data is drawn.
                LineView chart = (LineView) ((TimeDialog) this.host).findViewById(R.id.vtc_v_chart);
                chart.H = Dimens.chartHeight + Dimens.spaceSmall;
                DialogHelper dialogHelper = (DialogHelper) this.owner;
                Long l = (Long) this.payload;
                DatabaseManager databaseManager = (DatabaseManager) this.extra;
                AppContext appComponent = this.appComponent;
                // With no app context or no database the method returns, and the chart keeps its
                // current data and visibility.
                if (appComponent != null) {
                    if (databaseManager != null) {
                        // Window start: fields 11 to 14 (hour of day, minute, second, millisecond)
                        // are zeroed, then field 5 (day of month) goes back 6, giving midnight six
                        // days ago.
                        Calendar instance = Calendar.getInstance();
                        instance.set(11, 0);
                        instance.set(12, 0);
                        instance.set(13, 0);
                        instance.set(14, 0);
                        instance.add(5, -6);
                        // Window end: midnight tomorrow minus 1 ms, which is 23:59:59.999 today.
                        // Together with the start this covers seven calendar days, e.g. a run on
                        // Wednesday covers Thursday of last week through today.
                        Calendar instance2 = Calendar.getInstance();
                        instance2.set(11, 0);
                        instance2.set(12, 0);
                        instance2.set(13, 0);
                        instance2.set(14, 0);
                        instance2.add(5, 1);
                        instance2.add(14, -1);
                        String str = "EE";
                        // Entries for the id in l between the two bounds. A null
                        // averageLearnPerDay later drops the average line from the chart.
                        ArrayList entries = databaseManager.getFileStore().getEntriesBetween(l, instance.getTimeInMillis(), instance2.getTimeInMillis());
                        Integer averageLearnPerDay = appComponent.getStudyHelper().averageLearnPerDay((long) l.longValue(), databaseManager);
                        StudyHelper studyHelper = appComponent.getStudyHelper();
                        // TreeMap keys are day timestamps in ascending order, so counts, labels
                        // and colours below all share one order, oldest day first.
                        TreeMap treeMap = studyHelper.countPerDay(entries, instance, instance2);
                        if (treeMap != null) {
                            ArrayList arrayList = new ArrayList();
                            ArrayList arrayList2 = new ArrayList();
                            ArrayList arrayList3 = averageLearnPerDay != null ? new ArrayList() : null;
                            // A missing count becomes 0. The average is repeated once per day so
                            // the flat line has exactly as many points as the counts.
                            for (Long l2 : (Set<Long>) treeMap.keySet()) {
                                Integer num = (Integer) treeMap.get(l2);
                                arrayList2.add(Integer.valueOf(num != null ? num.intValue() : 0));
                                if (arrayList3 != null) {
                                    arrayList3.add(averageLearnPerDay);
                                }
                            }
                            // When the average exists it is the first series and the counts are
                            // the second; otherwise the counts are the only series.
                            if (arrayList3 != null) {
                                arrayList.add(arrayList3);
                            }
                            arrayList.add(arrayList2);
                            ArrayList arrayList4 = new ArrayList();
                            // Pattern EE gives the short weekday name in the app language's
                            // locale. The formatter is built once and cached in
                            // dialogHelper.target, so later runs reuse it.
                            for (Long longValue : (Set<Long>) treeMap.keySet()) {
                                Date date = new Date(longValue.longValue());
                                SimpleDateFormat simpleDateFormat = (SimpleDateFormat) dialogHelper.target;
                                if (simpleDateFormat == null) {
                                    simpleDateFormat = new SimpleDateFormat(str, appComponent.getAppUtils().getAppLanguageEnum((Activity) dialogHelper.source).locale);
                                    dialogHelper.target = simpleDateFormat;
                                }
                                arrayList4.add(simpleDateFormat.format(date));
                            }
                            // Only the last label, today, gets color_9; the others get 0. E.g.
                            // with seven days the array is six zeros and then the colour.
                            int[] iArr = new int[arrayList4.size()];
                            for (int i = 0; i < arrayList4.size(); i++) {
                                iArr[i] = i == arrayList4.size() - 1 ? ((Activity) dialogHelper.source).getResources().getColor(R.color.color_9) : 0;
                            }
                            // The data goes to the chart through post, so it is applied on the
                            // view's UI thread rather than on the thread running this task.
                            chart.post(new app.dialog.ChartUpdateTask(new app.core.ChartHost(dialogHelper.source), chart, arrayList4, arrayList3, iArr, arrayList));
                            // The chart is revealed with a 350 ms size animation only the first
                            // time; later runs only replace its data.
                            if (chart.getVisibility() != View.VISIBLE) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chart.getLayoutParams();
                                chart.setVisibility(View.VISIBLE);
                                SizeAnimation sizeAnimation = new SizeAnimation(layoutParams, chart);
                                sizeAnimation.setDuration(350);
                                chart.startAnimation(sizeAnimation);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Mode 1: dialogHelper.source is used as the Activity for the locale and resources, and
     * dialogHelper.target caches the date formatter.
     */
    public ChartUpdateTask(DialogHelper dialogHelper, TimeDialog timeDialog, Long l, AppContext appComponent, DatabaseManager databaseManager) {
        this.mode = 1;
        this.owner = dialogHelper;
        this.host = timeDialog;
        this.payload = l;
        this.appComponent = appComponent;
        this.extra = databaseManager;
    }
}
