/*
 * Implements two unrelated click actions in one listener, picked by which constructor ran. In mode
 * 0 it saves a weekly reminder schedule. It queues SaveSettingsTask on the database with the
 * dialog and its seven day rows, writes the day flags and the hour and minute spinner positions
 * into private SharedPreferences, then clicks the close button. In mode 1 it releases idle tables,
 * fires a start listener, and after 50 ms posts a SyncTimerTask built from the stored values. All
 * slots are typed Object so both constructors can share them, and onClick casts them back
 * according to mode.
 */
package app.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.y_2;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.requests.TaggedHolder;
import app.sync.SyncTimerTask;

import java.io.File;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Each slot holds a different type per mode: in mode 0 the dialog, seven day rows and a close
     * button, in mode 1 the y_2 widget, two listeners, the arrays, file, uri and two holders. The
     * names fit neither mode, so follow the casts in onClick.
     */
    public final Object holder;
    public final Object target;
    public final Object extra;
    /**
     * Set to 0 by the LayoutChecks constructor and 1 by the y_2 constructor; any value other than
     * 0 takes the default branch.
     */
    public final int mode;
    public final DatabaseManager taskRunner;
    public final Object hourFields;
    public final Activity activity;
    public final AppContext appState;
    public final Object fileRef;
    public final Object uriRef;
    public final Object listenerRef;
    public final Object permissionRef;
    public final Object buttonRef;

    /**
     * target through permissionRef receive the day rows in Monday-to-Sunday order, the same order
     * onClick reads them back in.
     */
    public ActionClickListener(LayoutChecks holder, DatabaseManager taskRunner, LinearLayout target, LinearLayout extra, LinearLayout hourFields, LinearLayout fileRef, LinearLayout uriRef, LinearLayout listenerRef, LinearLayout permissionRef, Activity activity, AppContext appState, Button buttonRef) {
        mode = 0;
        this.holder = holder;
        this.taskRunner = taskRunner;
        this.target = target;
        this.extra = extra;
        this.hourFields = hourFields;
        this.fileRef = fileRef;
        this.uriRef = uriRef;
        this.listenerRef = listenerRef;
        this.permissionRef = permissionRef;
        this.activity = activity;
        this.appState = appState;
        this.buttonRef = buttonRef;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                LayoutChecks dialog;
                Button closeButton;
                LinearLayout mondayRow;
                LinearLayout tuesdayRow;
                LinearLayout wednesdayRow;
                LinearLayout thursdayRow;
                LinearLayout fridayRow;
                LinearLayout saturdayRow;
                LinearLayout sundayRow;
                DatabaseManager db;
                dialog = (LayoutChecks) holder;
                mondayRow = (LinearLayout) target;
                tuesdayRow = (LinearLayout) extra;
                wednesdayRow = (LinearLayout) hourFields;
                thursdayRow = (LinearLayout) fileRef;
                fridayRow = (LinearLayout) uriRef;
                saturdayRow = (LinearLayout) listenerRef;
                sundayRow = (LinearLayout) permissionRef;
                closeButton = (Button) buttonRef;
                db = taskRunner;
                // The task gets the rows and the dialog, while the preference writes below read
                // dialog.schedule and the spinners directly.
                db.runInDatabase(new SaveSettingsTask(dialog, mondayRow, tuesdayRow, wednesdayRow, thursdayRow, fridayRow, saturdayRow, sundayRow, db));
                appState.getAppUtils();
                // Each boolean key is paired with exactly one schedule day; a reader must use the
                // same key strings.
                SharedPreferences.Editor editor = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", Activity.MODE_PRIVATE).edit();
                editor.putBoolean("SETT_NOTIFICATION_TIME_MONDAY", dialog.schedule.monday);
                editor.putBoolean("SETT_NOTIFICATION_TIME_TUSDAY", dialog.schedule.tuesday);
                editor.putBoolean("SETT_NOTIFICATION_TIME_WEDNESDAY", dialog.schedule.wednesday);
                editor.putBoolean("SETT_NOTIFICATION_TIME_THURSDAY", dialog.schedule.thursday);
                editor.putBoolean("SETT_NOTIFICATION_TIME_FRIDAY", dialog.schedule.friday);
                editor.putBoolean("SETT_NOTIFICATION_TIME_SATURDAY", dialog.schedule.saturday);
                editor.putBoolean("SETT_NOTIFICATION_TIME_SUNDAY", dialog.schedule.sunday);
                // Stores spinner positions, not displayed values, so the hour item at position 7
                // saves 7; whoever restores these must map the index back the same way the spinner
                // items were built.
                editor.putInt("SETT_NOTIFICATION_TIME_HOUR", dialog.spHour.getSelectedItemPosition());
                editor.putInt("SETT_NOTIFICATION_TIME_MINUTE", dialog.spMinute.getSelectedItemPosition());
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a reader in the same process sees the new values immediately.
                editor.apply();
                // Closing is done by clicking the button, so whatever listener is set on it runs
                // after the preferences are applied.
                closeButton.performClick();
                return;
            default:
                y_2 widget = (y_2) holder;
                View.OnClickListener startListener = (View.OnClickListener) target;
                boolean[] flags = (boolean[]) extra;
                int[] counters = (int[]) hourFields;
                File file = (File) fileRef;
                Uri uri = (Uri) uriRef;
                View.OnClickListener doneListener = (View.OnClickListener) listenerRef;
                TaggedHolder firstHolder = (TaggedHolder) permissionRef;
                TaggedHolder secondHolder = (TaggedHolder) buttonRef;
                DatabaseManager database = taskRunner;
                // Idle tables are released before the start listener and the delayed sync task
                // run.
                database.releaseIdleTables();
                // Called with a null view, so the start listener must not use its argument.
                startListener.onClick((View) null);
                (new Handler()).postDelayed(new SyncTimerTask(widget, flags, database, activity, appState, counters, file, uri, doneListener, firstHolder, secondHolder), 50L);
        }
    }

    /**
     * Arguments arrive in a different order from the fields: hourFields takes the int[] counters,
     * fileRef the File, uriRef the Uri, listenerRef the done listener and permissionRef and
     * buttonRef the two holders.
     */
    public ActionClickListener(y_2 holder, DatabaseManager taskRunner, View.OnClickListener target, boolean[] extra, Activity activity, AppContext appState, int[] hourFields, File fileRef, Uri uriRef, View.OnClickListener listenerRef, TaggedHolder permissionRef, TaggedHolder buttonRef) {
        mode = 1;
        this.holder = holder;
        this.taskRunner = taskRunner;
        this.target = target;
        this.extra = extra;
        this.activity = activity;
        this.appState = appState;
        this.hourFields = hourFields;
        this.fileRef = fileRef;
        this.uriRef = uriRef;
        this.listenerRef = listenerRef;
        this.permissionRef = permissionRef;
        this.buttonRef = buttonRef;
    }
}
