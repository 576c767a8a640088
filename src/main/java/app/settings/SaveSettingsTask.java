/*
 * Turns the form's spinner positions and day tags into one SyncOptions row. It saves the row and
 * keeps it on the form. An existing edited row is reused; otherwise a new one is made.
 */
package app.settings;

import android.widget.LinearLayout;

import app.db.DatabaseManager;
import app.model.SyncOptions;
import app.task.Task2;

/**
 * Stores the reminder time form: the time of day (hour and five-minute step, in ms) and the
 * checked week days, into the edited SyncOptions row or a new one, kept as the form's schedule.
 */
public final class SaveSettingsTask extends Task2 {
    public final LayoutChecks form;
    public final LinearLayout monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    public final DatabaseManager db;

    public SaveSettingsTask(LayoutChecks form, LinearLayout monday, LinearLayout tuesday, LinearLayout wednesday,
            LinearLayout thursday, LinearLayout friday, LinearLayout saturday, LinearLayout sunday, DatabaseManager db) {
        super(0);
        this.form = form;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.db = db;
    }

    @Override
    public void run() {
        // A null notificationTime means a new reminder, so a fresh row is filled.
        SyncOptions time = form.notificationTime != null ? form.notificationTime : new SyncOptions();
        // Spinner positions are taken as hours from 0 and five-minute steps. Position 7 and 3 give
        // (420 + 15) min × 60000 = 26,100,000 ms, worked in long.
        time.timeMillis = (form.spHour.getSelectedItemPosition() * 60L + form.spMinute.getSelectedItemPosition() * 5L) * 60000L;
        // A day counts as checked only when its tag is the Integer 1.
        time.monday = LayoutChecks.isChecked(monday);
        time.tuesday = LayoutChecks.isChecked(tuesday);
        time.wednesday = LayoutChecks.isChecked(wednesday);
        time.thursday = LayoutChecks.isChecked(thursday);
        time.friday = LayoutChecks.isChecked(friday);
        time.saturday = LayoutChecks.isChecked(saturday);
        time.sunday = LayoutChecks.isChecked(sunday);
        db.getBlobTable().saveSyncOptions(time);
        // schedule is set after saving. When editing, it is the same object as notificationTime.
        form.schedule = time;
    }
}
