/*
 * Builds, entirely in the constructor, the row for one scheduled time: a delete area at the start,
 * the time as hh:mm, and seven day cells coloured by the week days set in the SyncOptions. The
 * delete area gets a kind 1 StatsClickListener, which collapses and hides this row. The owning
 * NotificationSettingsView is kept in owner, and the static createDayCell builds all seven cells
 * the same way.
 */
package app.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.R;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.SyncOptions;
import app.ui.handlers.Dimens;
import app.util.AppUtils;
import app.text.StringUtils;

/**
 * A row showing a time of day, a delete button and the week days it applies to.
 */
public final class StatsDayRow extends LinearLayout {

    public final NotificationSettingsView owner;

    public StatsDayRow(NotificationSettingsView owner, Context context, DatabaseManager databaseManager, AppContext appContext, SyncOptions syncOptions) {
        super(context);
        this.owner = owner;
        RelativeLayout relativeLayout = new RelativeLayout(context);
        AppUtils appUtils = appContext.getAppUtils();
        int dimen = Dimens.paddingSmall;
        appUtils.getClass();
        // The bottom padding leaves a gap through which the outer background colour shows between
        // stacked rows.
        setPaddingRelative(0, 0, 0, dimen);
        appUtils = appContext.getAppUtils();
        dimen = Dimens.paddingLarge;
        appUtils.getClass();
        relativeLayout.setPaddingRelative(0, 0, dimen, 0);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        // Tapping the delete area triggers a kind 1 StatsClickListener, which animates this row to
        // zero height and then posts a follow-up task.
        linearLayout.setOnClickListener(new StatsClickListener(this, databaseManager, syncOptions, context, appContext));
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout2.setBackgroundResource(R.drawable.ic_menu_delete_2);
        TextView actionButton = new TextView(context);
        actionButton.setText(syncOptions.timeMillis + "");
        actionButton.setTextColor(context.getResources().getColor(R.color.color_2));
        appUtils = appContext.getAppUtils();
        int start = Dimens.paddingMedium;
        int end = Dimens.iconSize + Dimens.marginSmall;
        appUtils.getClass();
        actionButton.setPaddingRelative(start, 0, end, 0);
        // START | CENTER_VERTICAL
        actionButton.setGravity(8388627);
        appUtils = appContext.getAppUtils();
        int[] hoursMinutes = new int[2];
        long timeMillis = syncOptions.timeMillis;
        appUtils.getClass();
        // Converts milliseconds to whole minutes, then splits them into hours and the remaining
        // minutes. For example, 27,900,000 ms is 465 minutes, which gives 7 hours and 45 minutes.
        start = (int) (timeMillis / 1000) / 60;
        hoursMinutes[1] = start - ((hoursMinutes[0] = start / 60) * 60);
        String zeroPrefix = "0";
        // Values below 10 get a leading "0", so 7 and 45 are shown as "07:45". This replaces the
        // raw millisecond text set earlier.
        actionButton.setText(((hoursMinutes[0] > 9 ? StringUtils.concat(new StringBuilder(), hoursMinutes[0], "") : zeroPrefix + hoursMinutes[0]) + ":") + (hoursMinutes[1] > 9 ? StringUtils.concat(new StringBuilder(), hoursMinutes[1], "") : zeroPrefix + hoursMinutes[1]));
        LinearLayout linearLayout3 = new LinearLayout(context);
        // The two day rows stack; the rows themselves are horizontal.
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout4 = new LinearLayout(context);
        linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout linearLayout5 = new LinearLayout(context);
        linearLayout5.setOrientation(LinearLayout.HORIZONTAL);
        // Each cell shows its day's label and uses the green background only when that day's flag
        // is true.
        RelativeLayout mon = createDayCell(context, R.string.mon, syncOptions.monday, appContext);
        RelativeLayout tue = createDayCell(context, R.string.tue, syncOptions.tuesday, appContext);
        RelativeLayout wed = createDayCell(context, R.string.wed, syncOptions.wednesday, appContext);
        RelativeLayout thu = createDayCell(context, R.string.thu, syncOptions.thursday, appContext);
        RelativeLayout fri = createDayCell(context, R.string.fri, syncOptions.friday, appContext);
        RelativeLayout sat = createDayCell(context, R.string.sat, syncOptions.saturday, appContext);
        RelativeLayout sun = createDayCell(context, R.string.sun, syncOptions.sunday, appContext);
        appUtils = appContext.getAppUtils();
        Integer textSize = 15;
        appUtils.getClass();
        AppUtils.setTextSizeIfPositive(actionButton, textSize);
        dimen = Dimens.deleteIconSize;
        linearLayout.addView(linearLayout2, dimen, dimen);
        // Monday to Thursday fill the first row and Friday to Sunday the second. Each cell is
        // square, with the margin added to dayCellSize because createDayCell pads inside that
        // size.
        linearLayout4.addView(mon, Dimens.dayCellSize + Dimens.dayCellMargin, Dimens.dayCellSize + Dimens.dayCellMargin);
        linearLayout4.addView(tue, Dimens.dayCellSize + Dimens.dayCellMargin, Dimens.dayCellSize + Dimens.dayCellMargin);
        linearLayout4.addView(wed, Dimens.dayCellSize + Dimens.dayCellMargin, Dimens.dayCellSize + Dimens.dayCellMargin);
        linearLayout4.addView(thu, Dimens.dayCellSize + Dimens.dayCellMargin, Dimens.dayCellSize + Dimens.dayCellMargin);
        linearLayout5.addView(fri, Dimens.dayCellSize + Dimens.dayCellMargin, Dimens.dayCellSize + Dimens.dayCellMargin);
        linearLayout5.addView(sat, Dimens.dayCellSize + Dimens.dayCellMargin, Dimens.dayCellSize + Dimens.dayCellMargin);
        linearLayout5.addView(sun, Dimens.dayCellSize + Dimens.dayCellMargin, Dimens.dayCellSize + Dimens.dayCellMargin);
        linearLayout3.addView(linearLayout4);
        linearLayout3.addView(linearLayout5);
        dimen = Dimens.rowHeight;
        // The delete area is a square of rowHeight. The time label fills the whole RelativeLayout,
        // and its end padding of iconSize plus marginSmall keeps the text clear of the icon.
        relativeLayout.addView(linearLayout, dimen, dimen);
        relativeLayout.addView(actionButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(linearLayout3);
        addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The params are read after addView, because only then are they
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        linearLayout.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) linearLayout3.getLayoutParams();
        // The day cells are added after the time label, so they draw over its end.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        linearLayout3.setLayoutParams(layoutParams);
        // The inner and outer backgrounds use different theme-mapped colours, so the outer colour
        // shows only in the bottom padding.
        relativeLayout.setBackgroundColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.white2)));
        setBackgroundColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, context.getResources(), actionButton);
    }

    /**
     * Returns a cell padded by paddingSmall on every side. The padding is what separates
     * neighbouring cells, since the coloured layout fills only the area inside it.
     */
    public static RelativeLayout createDayCell(Context context, int dayNameRes, boolean isDaySelected, AppContext appContext) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        AppUtils appUtils = appContext.getAppUtils();
        int padding = Dimens.paddingSmall;
        appUtils.getClass();
        relativeLayout.setPaddingRelative(padding, padding, padding, padding);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Selected days use a fixed green drawable. Unselected days use a grey drawable that
        // passes through toNightDrawable.
        int selectedDrawable = isDaySelected ? R.drawable.s_green : AppUtils.toNightDrawable(R.drawable.s_gray_1);
        linearLayout.setBackgroundResource(selectedDrawable);
        TextView actionButton = new TextView(context);
        actionButton.setText(dayNameRes);
        actionButton.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
        actionButton.setGravity(Gravity.CENTER);
        appUtils = appContext.getAppUtils();
        Integer textSize = 13;
        appUtils.getClass();
        AppUtils.setTextSizeIfPositive(actionButton, textSize);
        linearLayout.addView(actionButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return relativeLayout;
    }
}
