/*
 * Routes clicks for many screens through one listener. The integer action id picks a branch of a
 * switch, and that branch casts target and argument to the types it expects before acting on them.
 * Most branches forward to methods of the activity or view passed as target, such as showing a
 * word menu, pasting clipboard text or toggling a checkbox. A few do the work inline: building the
 * notification-time form, resetting word statistics in the database, or saving user info in a
 * transaction. All three values are final, so a mismatch between an id and its object types only
 * appears as a ClassCastException at click time. Any throwable raised in a branch is rethrown
 * unchanged through sneakyThrow.
 */
package app.clicks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.dialogs.AppContext;
import app.dialogs.SubscriptionInfo;
import app.db.DatabaseManager;
import app.db.ExerciseDao;
import app.db.BatchWriter;
import app.alerts.DialogBuilder;
import app.dialogs.WordMenu;
import app.settings2.ScheduledAction;
import task.base.Step;
import app.model.Dictionary;
import app.model.Language;
import app.model.SyncOptions;
import app.model.Word;
import app.model.WordItem;
import app.model.ItemData;
import app.loading.DictionaryState;
import app.ui.ItemViews;
import app.ui.ListRowAdapter;
import app.ui.PropertyActionListener;
import app.text.StringUtils;
import app.items.EditableRowView;
import app.items.IconSpinnerAdapter;
import app.items.SwipeMenuView;
import app.model.CardImageSource;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.AStatistics;
import com.torrefen.ATrain1;
import com.torrefen.ATrain4;
import com.torrefen.ATrain5_1;
import com.torrefen.ATrain8;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.R;
import com.torrefen.property.AProperty;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.synch.AUserInfo;

import app.settings.ForwardClickListener;
import app.settings.ActionClickListener;
import app.settings.TimeSpinnerListener;
import app.settings.TimeSpinnerAdapter;
import app.settings.LayoutChecks;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import app.ui.handlers.DialogHelper;
import app.ui.handlers.Dimens;
import app.ui.handlers.CardPageView;

import app.items.WordSetRowView;

import org.apache.xmlbeans.impl.values.a_2;

/**
 * Shared click listener; {@code actionId} selects the action, {@code target} and {@code argument}
 * are the objects it works on.
 */
public final class ClickCallback implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick. Ids 0 to 27 each have a branch (19 and 21 share one),
     * and any other value falls to the default branch.
     */
    public final int actionId;
    /**
     * Main object the branch works on, usually an activity, view or helper. Its runtime type must
     * match what the chosen branch casts it to.
     */
    public final Object target;
    /**
     * Extra data for the branch, such as a listener, an id array or a string. Some branches accept
     * null here and others dereference it directly.
     */
    public final Object argument;

    /**
     * Stores the three values as given with no checks. Type agreement with actionId is only tested
     * by the casts inside onClick.
     */
    public ClickCallback(int actionId, Object target, Object argument) {
        this.actionId = actionId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (actionId) {
                // Runs the wrapped listener first and only then reports result 1 to the handler.
                // If the listener throws, onResult is never reached.
                case 0: {
                    DialogResultHandler handler = (DialogResultHandler) target;
                    View.OnClickListener listener = (View.OnClickListener) argument;
                    listener.onClick(v);
                    handler.onResult(1);
                    return;
                }
                case 1: {
                    AProperty property = (AProperty) target;
                    DialogBuilder dialogBuilder = (DialogBuilder) argument;
                    // The button is never added to a layout. It only carries the listener that
                    // runs action 5 on the property screen, and it is handed to the confirmation
                    // dialog to be clicked when the user answers yes.
                    Button button = new Button(property);
                    button.setOnClickListener(new PropertyActionListener(property, 5));
                    // With no dialog builder, nothing is shown and the backup action is never
                    // offered.
                    if (dialogBuilder != null) {
                        dialogBuilder.showConfirm(property, R.string.create_a_backup_copy, button, null, null,
                                R.string.yes, R.string.no);
                    }
                    return;
                }
                case 2: {
                    AProperty property = (AProperty) target;
                    int[] ids = (int[]) argument;
                    DictionaryState previous = property.backgroundTask;
                    // The previous background task is closed before being replaced, so at most one
                    // task stays attached to the property screen and its progress dialog does not
                    // linger.
                    if (previous != null) {
                        previous.close();
                    }
                    (property.backgroundTask = new DictionaryState(7)).showProgressDialog(property, false);
                    DictionaryState task = property.backgroundTask;
                    String text = property.getResources().getString(R.string.loading);
                    // The task's progress dialog is read back after showProgressDialog and may
                    // still be null, hence the check before setting the loading text.
                    n4_2 progress = (n4_2) task.progressDialog;
                    if (progress != null) {
                        progress.k(text);
                    }
                    // Loading starts only after the dialog is shown and labelled, so progress
                    // updates have a dialog to report to.
                    property.backgroundTask.load(property, ids);
                    return;
                }
                case 3: {
                    AProperty property = (AProperty) target;
                    View sourceButton = (Button) argument;
                    long notificationId;
                    // The clicked button's tag carries the id of an existing notification time
                    // when editing. Any other tag, or none, yields 0, which means a new entry.
                    if (sourceButton.getTag() != null && sourceButton.getTag() instanceof Long) {
                        notificationId = (Long) sourceButton.getTag();
                    } else {
                        notificationId = 0L;
                    }
                    // A hidden button whose listener runs property action 10. It is passed to the
                    // OK listener below, so saving can trigger the return step through it.
                    Button backButton = new Button(property);
                    backButton.setOnClickListener(new PropertyActionListener(property, 10));
                    // The area of the page shown next (page 2, which saving goes back from) is
                    // cleared first so that only this form is shown in it.
                    property.userInfoLayout.removeAllViews();
                    property.userInfoLayout.setVisibility(View.VISIBLE);
                    // The holder of this form's views is reused from earlier openings when present
                    // and stored back on the screen, so later listeners reach the same instance.
                    LayoutChecks timeView = property.exportState;
                    if (timeView == null) {
                        timeView = new LayoutChecks();
                    }
                    property.exportState = timeView;
                    DatabaseManager databaseManager = property.getDatabase();
                    AppContext appContext = property.getSettings();
                    // Text sizes for the form: 30 for the hour and minute values, 16 for section
                    // heads, 12 for the hour and minute heads, and 15 for weekday labels.
                    Integer timeSize = 30;
                    Integer headSize = 16;
                    Integer subHeadSize = 12;
                    Integer daySize = 15;
                    View root = property.getLayoutInflater()
                            .inflate(R.layout.property_notification_time, null, false);
                    timeView.tvTimeHead = (TextView) root.findViewById(R.id.pnt_tv_time_head);
                    View llHour = (LinearLayout) root.findViewById(R.id.pnt_ll_time_hour);
                    View llMinute = (LinearLayout) root.findViewById(R.id.pnt_ll_time_minute);
                    timeView.tvHourHead = (TextView) root.findViewById(R.id.pnt_tv_hour_head);
                    timeView.tvHour = (TextView) root.findViewById(R.id.pnt_tv_hour);
                    timeView.spHour = (android.widget.Spinner) root.findViewById(R.id.pnt_sp_hour);
                    timeView.tvMinuteHead = (TextView) root.findViewById(R.id.pnt_tv_minute_head);
                    timeView.spMinute = (android.widget.Spinner) root.findViewById(R.id.pnt_sp_minute);
                    timeView.tvMinute = (TextView) root.findViewById(R.id.pnt_tv_minute);
                    timeView.tvDaysOfWeekHead = (TextView) root.findViewById(R.id.pnt_tv_days_of_week_head);
                    RelativeLayout rlMon = (RelativeLayout) root.findViewById(R.id.pnt_rl_mon);
                    RelativeLayout rlTue = (RelativeLayout) root.findViewById(R.id.pnt_rl_tue);
                    RelativeLayout rlWed = (RelativeLayout) root.findViewById(R.id.pnt_rl_wed);
                    RelativeLayout rlThu = (RelativeLayout) root.findViewById(R.id.pnt_rl_thu);
                    RelativeLayout rlFri = (RelativeLayout) root.findViewById(R.id.pnt_rl_fri);
                    RelativeLayout rlSat = (RelativeLayout) root.findViewById(R.id.pnt_rl_sat);
                    RelativeLayout rlSun = (RelativeLayout) root.findViewById(R.id.pnt_rl_sun);
                    LinearLayout llMonIcon = (LinearLayout) root.findViewById(R.id.pnt_ll_mon_icon);
                    LinearLayout llTueIcon = (LinearLayout) root.findViewById(R.id.pnt_ll_tue_icon);
                    LinearLayout llWedIcon = (LinearLayout) root.findViewById(R.id.pnt_ll_wed_icon);
                    LinearLayout llThuIcon = (LinearLayout) root.findViewById(R.id.pnt_ll_thu_icon);
                    LinearLayout llFriIcon = (LinearLayout) root.findViewById(R.id.pnt_ll_fri_icon);
                    LinearLayout llSatIcon = (LinearLayout) root.findViewById(R.id.pnt_ll_sat_icon);
                    LinearLayout llSunIcon = (LinearLayout) root.findViewById(R.id.pnt_ll_sun_icon);
                    LinearLayout llMon = (LinearLayout) root.findViewById(R.id.pnt_ll_mon);
                    LinearLayout llTue = (LinearLayout) root.findViewById(R.id.pnt_ll_tue);
                    LinearLayout llWed = (LinearLayout) root.findViewById(R.id.pnt_ll_wed);
                    LinearLayout llThu = (LinearLayout) root.findViewById(R.id.pnt_ll_thu);
                    LinearLayout llFri = (LinearLayout) root.findViewById(R.id.pnt_ll_fri);
                    LinearLayout llSat = (LinearLayout) root.findViewById(R.id.pnt_ll_sat);
                    LinearLayout llSun = (LinearLayout) root.findViewById(R.id.pnt_ll_sun);
                    timeView.tvMon = (TextView) root.findViewById(R.id.pnt_tv_mon);
                    timeView.tvTue = (TextView) root.findViewById(R.id.pnt_tv_tue);
                    timeView.tvWed = (TextView) root.findViewById(R.id.pnt_tv_wed);
                    timeView.tvThu = (TextView) root.findViewById(R.id.pnt_tv_thu);
                    timeView.tvFri = (TextView) root.findViewById(R.id.pnt_tv_fri);
                    timeView.tvSat = (TextView) root.findViewById(R.id.pnt_tv_sat);
                    timeView.tvSun = (TextView) root.findViewById(R.id.pnt_tv_sun);
                    timeView.btnOk = (Button) root.findViewById(R.id.pnt_btn_ok);
                    // Cleared first so that a holder reused from an earlier opening does not carry
                    // over a time that was being edited then.
                    timeView.notificationTime = null;
                    // Load the edited notification time, if one was given
                    if (notificationId > 0L) {
                        BatchWriter table = databaseManager.getBlobTable();
                        // The table lock is held only around the query and is released in finally,
                        // even if the query or reading throws.
                        table.lock();
                        SyncOptions found = null;
                        try {
                            Cursor cursor = DatabaseManager.database.query("SyncOptions", table.columns,
                                    "id = " + notificationId, null, null, null, null);
                            if (cursor != null) {
                                // If several rows match, the last one read wins. If none match,
                                // found stays null and the form falls back to the stored defaults.
                                while (cursor.moveToNext()) {
                                    found = BatchWriter.readSyncOptions(cursor);
                                }
                                cursor.close();
                            }
                        } finally {
                            table.unlock();
                        }
                        timeView.notificationTime = found;
                    }
                    // Twenty-four hour labels, one per spinner position. Spinner index i therefore
                    // means hour i, which the selection code below relies on.
                    String[] arrTime = new String[24];
                    for (int i = 0; i < 24; i++) arrTime[i] = i > 9 ? "" + i : StringUtils.concat(i, "0");
                    TimeSpinnerAdapter adapterHour = new TimeSpinnerAdapter(property, arrTime);
                    timeView.spHour.setAdapter(adapterHour);
                    timeView.spHour.setBackgroundResource(0);
                    timeView.spHour.setFocusable(false);
                    timeView.spHour.setFocusableInTouchMode(false);
                    // The final argument 0 or 1 tells the shared listener and forwarder classes
                    // whether they serve the hour or the minute spinner.
                    timeView.spHour.setOnItemSelectedListener(new TimeSpinnerListener(timeView, arrTime, 0));
                    llHour.setOnClickListener(new ForwardClickListener(timeView, 0));
                    // Minutes in steps of five
                    String[] arrMinute = new String[12];
                    for (int i = 0; i < 12; i++) {
                        // Position i means minute i*5, so the twelve positions run from 0 to 55.
                        int minute = i * 5;
                        arrMinute[i] = minute > 9 ? "" + minute : StringUtils.concat(minute, "0");
                    }
                    TimeSpinnerAdapter adapterMinute = new TimeSpinnerAdapter(property, arrMinute);
                    timeView.spMinute.setAdapter(adapterMinute);
                    timeView.spMinute.setBackgroundResource(0);
                    timeView.spMinute.setFocusable(false);
                    timeView.spMinute.setFocusableInTouchMode(false);
                    timeView.spMinute.setOnItemSelectedListener(new TimeSpinnerListener(timeView, arrMinute, 1));
                    llMinute.setOnClickListener(new ForwardClickListener(timeView, 1));
                    appContext.getAppUtils();
                    SharedPreferences sharedPreferences = property.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
                    if (timeView.notificationTime != null) {
                        appContext.getAppUtils();
                        // Splits the stored time into hours and minutes. For example, timeMillis
                        // 27,900,000 gives 27,900 seconds, then 465 minutes, so hour 7 and minute
                        // 45.
                        int totalMinutes = (int) (timeView.notificationTime.timeMillis / 1000L) / 60;
                        int hour = totalMinutes / 60;
                        int minute = totalMinutes - hour * 60;
                        // Hours outside 0 to 23 fall back to position 0 rather than an invalid
                        // selection.
                        timeView.spHour.setSelection(hour < 0 || hour >= 24 ? 0 : hour);
                        int minuteIndex;
                        // Minutes round down to a five-minute step. For example, 47 gives index 9,
                        // shown as 45, and a result of 12 or more or a negative minute falls back
                        // to index 0.
                        if (minute < 0 || (minuteIndex = minute / 5) >= 12) {
                            minuteIndex = 0;
                        }
                        timeView.spMinute.setSelection(minuteIndex);
                    } else {
                        // With no stored time, the stored preference values are used directly as
                        // spinner positions. The defaults are position 12 for the hour and
                        // position 0 for the minute.
                        timeView.spHour.setSelection(sharedPreferences.getInt("SETT_NOTIFICATION_TIME_HOUR", 12));
                        timeView.spMinute.setSelection(sharedPreferences.getInt("SETT_NOTIFICATION_TIME_MINUTE", 0));
                    }
                    SyncOptions time = timeView.notificationTime;
                    if (time != null) {
                        // Each weekday row's tag holds 1 for selected and 0 for not, taken from
                        // the edited time. These rows are then passed to setupDay and to the OK
                        // listener.
                        llMon.setTag(Integer.valueOf(time.monday ? 1 : 0));
                        llTue.setTag(Integer.valueOf(timeView.notificationTime.tuesday ? 1 : 0));
                        llWed.setTag(Integer.valueOf(timeView.notificationTime.wednesday ? 1 : 0));
                        llThu.setTag(Integer.valueOf(timeView.notificationTime.thursday ? 1 : 0));
                        llFri.setTag(Integer.valueOf(timeView.notificationTime.friday ? 1 : 0));
                        llSat.setTag(Integer.valueOf(timeView.notificationTime.saturday ? 1 : 0));
                        llSun.setTag(Integer.valueOf(timeView.notificationTime.sunday ? 1 : 0));
                    } else {
                        // For a new time, the day states come from the settings. Monday to Friday
                        // default to selected and Saturday and Sunday to not selected.
                        llMon.setTag(Integer.valueOf(sharedPreferences.getBoolean("SETT_NOTIFICATION_TIME_MONDAY",
                                true) ? 1 : 0));
                        llTue.setTag(Integer.valueOf(sharedPreferences.getBoolean("SETT_NOTIFICATION_TIME_TUSDAY",
                                true) ? 1 : 0));
                        llWed.setTag(Integer.valueOf(sharedPreferences.getBoolean("SETT_NOTIFICATION_TIME_WEDNESDAY",
                                true) ? 1 : 0));
                        llThu.setTag(Integer.valueOf(sharedPreferences.getBoolean("SETT_NOTIFICATION_TIME_THURSDAY",
                                true) ? 1 : 0));
                        llFri.setTag(Integer.valueOf(sharedPreferences.getBoolean("SETT_NOTIFICATION_TIME_FRIDAY",
                                true) ? 1 : 0));
                        llSat.setTag(Integer.valueOf(sharedPreferences.getBoolean("SETT_NOTIFICATION_TIME_SATURDAY",
                                false) ? 1 : 0));
                        llSun.setTag(Integer.valueOf(sharedPreferences.getBoolean("SETT_NOTIFICATION_TIME_SUNDAY",
                                false) ? 1 : 0));
                    }
                    timeView.setupDay(rlMon, llMon, llMonIcon, appContext);
                    timeView.setupDay(rlTue, llTue, llTueIcon, appContext);
                    timeView.setupDay(rlWed, llWed, llWedIcon, appContext);
                    timeView.setupDay(rlThu, llThu, llThuIcon, appContext);
                    timeView.setupDay(rlFri, llFri, llFriIcon, appContext);
                    timeView.setupDay(rlSat, llSat, llSatIcon, appContext);
                    timeView.setupDay(rlSun, llSun, llSunIcon, appContext);
                    // The OK listener gets the holder, the database, all seven day rows and the
                    // hidden back button, so it can read the chosen hour, minute and days when the
                    // user saves.
                    timeView.btnOk.setOnClickListener(new ActionClickListener(timeView, databaseManager, llMon, llTue,
                            llWed, llThu, llFri, llSat, llSun, property, appContext, backButton));
                    // Nested calls, each passed one text view with its size: headSize for the time
                    // and days-of-week heads, subHeadSize for the hour and minute heads, and
                    // daySize for each weekday label. The innermost call receives the settings'
                    // AppUtils.
                    AppUtils utils = a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(
                            appContext.getAppUtils(),
                            timeView.tvTimeHead, headSize, appContext), timeView.tvHourHead, subHeadSize, appContext),
                            timeView.tvMinuteHead, subHeadSize, appContext),
                            timeView.tvDaysOfWeekHead, headSize, appContext),
                            timeView.tvMon, daySize, appContext), timeView.tvTue, daySize, appContext),
                            timeView.tvWed, daySize, appContext), timeView.tvThu, daySize, appContext),
                            timeView.tvFri, daySize, appContext), timeView.tvSat, daySize, appContext),
                            timeView.tvSun, daySize, appContext);
                    // The OK button gets size 18 through the object returned by the chain.
                    utils.setTextSizeIfPositive(timeView.btnOk, 18);
                    // The hour and minute values both get timeSize, 30.
                    AppUtils timeUtils = a_2.k(appContext.getAppUtils(), timeView.tvHour, timeSize, appContext);
                    timeUtils.setTextSizeIfPositive(timeView.tvMinute, timeSize);
                    a_2.u(R.color.color_1, property.getResources(), timeView.tvTimeHead);
                    a_2.u(R.color.color_2, property.getResources(), timeView.tvHourHead);
                    a_2.u(R.color.color_2, property.getResources(), timeView.tvMinuteHead);
                    a_2.u(R.color.color_27, property.getResources(), timeView.tvHour);
                    a_2.u(R.color.color_27, property.getResources(), timeView.tvMinute);
                    a_2.u(R.color.color_1, property.getResources(), timeView.tvDaysOfWeekHead);
                    // Both spinner popups use the themed spinner background colour id.
                    timeView.spHour.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
                    timeView.spMinute.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
                    a_2.u(R.color.color_2, property.getResources(), timeView.tvMon);
                    a_2.u(R.color.color_2, property.getResources(), timeView.tvTue);
                    a_2.u(R.color.color_2, property.getResources(), timeView.tvWed);
                    a_2.u(R.color.color_2, property.getResources(), timeView.tvThu);
                    a_2.u(R.color.color_2, property.getResources(), timeView.tvFri);
                    a_2.u(R.color.color_2, property.getResources(), timeView.tvSat);
                    a_2.u(R.color.color_2, property.getResources(), timeView.tvSun);
                    timeView.btnOk.setTextColor(property.getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
                    // The two -1 values are MATCH_PARENT, so the form fills that area in both
                    // directions.
                    property.userInfoLayout.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Called after the form is attached, so the page being shown already contains
                    // it.
                    property.showPage(16, 2, property.getString(R.string.notification), true);
                    return;
                }
                case 4: {
                    ItemViews itemViews = (ItemViews) target;
                    ((Timer) argument).cancel();
                    n4_2 progress = itemViews.analytics;
                    if (progress != null) {
                        progress.o();
                    }
                    return;
                }
                case 5: {
                    ItemViews itemViews = (ItemViews) target;
                    String[] dictionaries = (String[]) argument;
                    // The clicked view's tag must be an Integer index into the dictionary names.
                    // Out-of-range indexes are ignored and leave the text unchanged.
                    int position = (Integer) v.getTag();
                    if (position >= 0 && position < dictionaries.length) {
                        itemViews.maxText.setText(dictionaries[position]);
                    }
                    return;
                }
                case 6: {
                    AppContext appContext = (AppContext) target;
                    Activity activity = (Activity) argument;
                    Language language = appContext.getAppUtils().getAppLanguageEnum(activity);
                    String url;
                    // Picks a help page for the app's language. Only three languages have their
                    // own page, and every other language, including null, gets the English one.
                    if (language == Language.RUSSIAN) {
                        url = "http://docs.example/documentation/import/ru_xls.html";
                    } else if (language == Language.GERMAN) {
                        url = "http://docs.example/documentation/import/de_xls.html";
                    } else if (language == Language.PERSIAN) {
                        url = "http://docs.example/documentation/import/fa_xls.html";
                    } else {
                        url = "http://docs.example/documentation/import/en_xls.html";
                    }
                    // A plain view intent, so whichever app handles the address opens it.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    return;
                }
                case 7: {
                    AWordPackageUsers users = (AWordPackageUsers) target;
                    ItemData user = (ItemData) argument;
                    // Rating 1 is sent only when the like layout's tag is not Integer 1, so a
                    // repeated click on an already-liked set does nothing.
                    if (users.likeLayout.getTag() == null || !users.likeLayout.getTag().equals(1)) {
                        users.rateUserSet(user, 1);
                    }
                    return;
                }
                case 8: {
                    ListRowAdapter adapter = (ListRowAdapter) target;
                    EditableRowView item = (EditableRowView) argument;
                    ((ANavigationDrawerFragment) adapter.owner).selectItem(item);
                    return;
                }
                case 9: {
                    AStatistics statistics = (AStatistics) target;
                    ArrayList<?> dictionaries = (ArrayList<?>) argument;
                    // Gathers the words of every given dictionary into one list before any change
                    // is made, so the progress total is known up front.
                    ArrayList<Object> words = new ArrayList<>();
                    int dictionaryCount = dictionaries.size();
                    for (int i = 0; i < dictionaryCount; i++) {
                        Dictionary dictionary = (Dictionary) dictionaries.get(i);
                        words.addAll(statistics.getHelper().getMetaTable().getByDictionary(dictionary.id));
                    }
                    // Delete the words one by one, updating the progress
                    int step = 1;
                    int wordCount = words.size();
                    // Each word's rate is set to 0. The progress total is the full word count and
                    // the step runs from 1 up to that count, so three words report steps 1, 2 and
                    // 3 against a total of 3.
                    for (int i = 0; i < wordCount; i++) {
                        Word word = (Word) words.get(i);
                        int total = words.size();
                        n4_2 progress = statistics.measurementHelper;
                        if (progress != null) {
                            // The total is set again only when it differs from the list size,
                            // which happens on the first word and is then skipped.
                            if (progress.d() != total) {
                                statistics.measurementHelper.j(total);
                            }
                            statistics.measurementHelper.l(step);
                        }
                        statistics.getHelper().getMetaTable().setRate(word, 0);
                        step++;
                    }
                    // After the words, each dictionary is updated with 0 and its exercise rows are
                    // deleted.
                    for (int i = 0; i < dictionaryCount; i++) {
                        Dictionary dictionary = (Dictionary) dictionaries.get(i);
                        statistics.getHelper().getHashTable().update(dictionary, 0);
                        ExerciseDao exercises = statistics.getHelper().getFileStore();
                        long dictionaryId = dictionary.id;
                        exercises.lock();
                        try {
                            // Deletes rows for this dictionary and rows with no dictionary at all,
                            // limited to the current user's id through the DAO's user filter. The
                            // lock is released in finally.
                            DatabaseManager.database.delete("Excersise",
                                    "(dictionary_id=" + dictionaryId + " OR dictionary_id IS NULL) AND "
                                    + exercises.userFilter(null, Dimens.getUserId()), null);
                        } finally {
                            exercises.unlock();
                        }
                    }
                    return;
                }
                case 10: {
                    ATrain1 train = (ATrain1) target;
                    CardImageSource item = (CardImageSource) argument;
                    // The word menu opens for just the one card item behind this click.
                    new WordMenu(train).show(train, List.of(item));
                    return;
                }
                case 11: {
                    ATrain4 train = (ATrain4) target;
                    CardImageSource item = (CardImageSource) argument;
                    new WordMenu(train).show(train, List.of(item));
                    return;
                }
                case 12: {
                    CardPageView page = (CardPageView) target;
                    CardImageSource item = (CardImageSource) argument;
                    ATrain5_1 train = page.activity;
                    new WordMenu(train).show(train, List.of(item));
                    // Layout weights are recomputed after the menu is shown.
                    page.updateLayoutWeights();
                    return;
                }
                case 13: {
                    ATrain8 train = (ATrain8) target;
                    CardImageSource item = (CardImageSource) argument;
                    new WordMenu(train).show(train, List.of(item));
                    return;
                }
                case 14: {
                    AWordAdd add = (AWordAdd) target;
                    EditText text = (EditText) argument;
                    AppUtils utils = add.getAppComponents().getAppUtils();
                    // Clipboard text is fetched through the activity's AppUtils and inserted at
                    // the field's cursor position.
                    utils.insertAtCursor(text, add.getAppComponents().getAppUtils().getClipboardText(add));
                    return;
                }
                case 15: {
                    AWordEdit edit = (AWordEdit) target;
                    Long[] ids = (Long[]) argument;
                    // Proceeds only when the first id is set and the edit screen's active flag is
                    // still true.
                    if (ids[0] != null && edit.activeFlag[0]) {
                        if (!edit.isReady) {
                            edit.finish();
                        }
                        // Action 15 is posted on a new Handler 100 ms later, bound to the looper
                        // of the clicking thread.
                        new Handler().postDelayed(new ScheduledAction(15, edit, ids), 100L);
                    }
                    return;
                }
                case 16: {
                    SwipeMenuView panel = (SwipeMenuView) target;
                    Step listener = (Step) argument;
                    // The swipe panel is hidden before the optional step runs, so the step sees it
                    // already gone.
                    panel.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.execute();
                    }
                    return;
                }
                case 17: {
                    AWordEdit edit = (AWordEdit) target;
                    EditText text = (EditText) argument;
                    AppUtils utils = edit.getAppHelper().getAppUtils();
                    utils.insertAtCursor(text, edit.getAppHelper().getAppUtils().getClipboardText(edit));
                    return;
                }
                case 18: {
                    AWordEdit edit = (AWordEdit) target;
                    String value = (String) argument;
                    edit.setWordName(value);
                    // The name is set first, so the search scheduled with 25 works on the new
                    // value.
                    edit.scheduleSearch(25);
                    return;
                }
                case 19:
                case 21: {
                    // Toggle the checkbox stored in the helper
                    DialogHelper helper = (DialogHelper) target;
                    boolean[] param = (boolean[]) argument;
                    View checkbox = helper.checkButton;
                    // A missing checkbox or tag counts as unchecked, and only Integer 1 counts as
                    // checked. The new state is the opposite.
                    boolean wasChecked = checkbox != null && checkbox.getTag() != null
                            && helper.checkButton.getTag().equals(1);
                    boolean isChecked = !wasChecked;
                    // The new state is written back through the shared array when it has a slot,
                    // so the caller can read it after the click.
                    if (param.length > 0) {
                        param[0] = isChecked;
                    }
                    // The icon and the tag are both updated so the next click reads the state just
                    // shown.
                    helper.checkButton.setBackgroundResource(AppUtils.getThemedDrawableId(
                            !wasChecked ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
                    helper.checkButton.setTag(Integer.valueOf(isChecked ? 1 : 0));
                    return;
                }
                case 20: {
                    // Built by the two-argument constructor. The listener runs with a null view
                    // before the dialog closes.
                    View.OnClickListener listener = (View.OnClickListener) argument;
                    Dialog dialog = (Dialog) target;
                    if (listener != null) {
                        listener.onClick(null);
                    }
                    dialog.dismiss();
                    return;
                }
                case 22: {
                    ASignIn signIn = (ASignIn) target;
                    String[] values = (String[]) argument;
                    signIn.hideKeyboard();
                    String first = values[0];
                    String second = values[1];
                    // The array order differs from the call order: values[0], values[2], values[1]
                    // go into the first, second and third parameters.
                    signIn.signIn(first, values[2], second);
                    return;
                }
                case 23: {
                    ASignIn signIn = (ASignIn) target;
                    app.task.ActionClickListener action = (app.task.ActionClickListener) argument;
                    // The action runs only while the sign-in screen is active, and it is given a
                    // null view.
                    if (signIn.isActive) {
                        action.onClick(null);
                    }
                    return;
                }
                case 24: {
                    ASignIn signIn = (ASignIn) target;
                    View layout = (LinearLayout) argument;
                    // The sign-in panel is shown before the layout's own click handler runs.
                    signIn.showPanel(signIn.signInPanel);
                    layout.performClick();
                    return;
                }
                case 25: {
                    ASynchSubscriptions subscriptions = (ASynchSubscriptions) target;
                    SubscriptionInfo subscription = (SubscriptionInfo) argument;
                    // Throws NullPointerException when the purchase helper is not set.
                    Objects.requireNonNull(subscriptions.purchaseHelper);
                    return;
                }
                case 26: {
                    AUserInfo info = (AUserInfo) target;
                    Object[] values = (Object[]) argument;
                    // Nothing is saved unless the screen's started flag is set. The array holds
                    // user id, server id, name, email and confirmed flag in that order, and any
                    // slot may be null.
                    if (info.startedFlag[0]) {
                        Long userId = values[0] != null ? (Long) values[0] : null;
                        Long serverId = values[1] != null ? (Long) values[1] : null;
                        String name = values[2] != null ? (String) values[2] : null;
                        String email = values[3] != null ? (String) values[3] : null;
                        // A null confirmed flag counts as false, and it is stored as the string
                        // "true" or "false".
                        Boolean confirmed = values[4] != null && (Boolean) values[4];
                        if (userId != null && serverId != null) {
                            boolean inTransaction = false;
                            try {
                                // The flag is set only after beginTransaction returns, so commit
                                // is called only for a transaction that was begun. It is called
                                // even when the update or reload throws.
                                DatabaseManager.beginTransaction(); inTransaction = true;
                                info.getUiHelper().getTimeTable().updateUser(userId, serverId, name, email, String.valueOf(confirmed));
                                info.loadUserInfo();
                            } finally {
                                if (inTransaction) {
                                    DatabaseManager.commitTransaction();
                                }
                            }
                        }
                    }
                    return;
                }
                case 27: {
                    WordSetRowView row = (WordSetRowView) target;
                    List list = (List) argument;
                    Context context = row.context;
                    // The word menu opens with the whole list passed as argument, in the row's own
                    // context.
                    new WordMenu(context).show(context, list);
                    return;
                }
                default: {
                    // Used for every id without its own case. The click is forwarded to the
                    // adapter's handler with the label as its view.
                    IconSpinnerAdapter row = (IconSpinnerAdapter) target;
                    TextView label = (TextView) argument;
                    row.clickHandler.onClick(label);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked or not, instead of wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds action 20, which runs the listener with a null view and then dismisses the dialog.
     */
    public ClickCallback(View.OnClickListener listener, Dialog dialog) {
        actionId = 20;
        argument = listener;
        target = dialog;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
