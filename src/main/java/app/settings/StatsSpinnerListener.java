/*
 * Listens to the two range spinners of the settings view; kind 0 serves the start spinner and any
 * other kind the end spinner. It acts only while firstLoad is true. It compares getSelectedHour
 * with getSelectedMinute, and when the start is not below the end it moves the spinner that was
 * just changed back, without updating any label. Otherwise it writes the new value to that
 * spinner's label and calls bindTimeSpinners with -1 for both values.
 */
package app.settings;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.db.DatabaseManager;
import app.dialogs.AppContext;

/**
 * Keeps the start selection below the end selection of the two range spinners.
 */
public final class StatsSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final NotificationSettingsView owner;
    public final AppContext config;
    public final Activity activity;
    public final DatabaseManager user;

    public StatsSpinnerListener(NotificationSettingsView owner, AppContext config, Activity activity, DatabaseManager user, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.config = config;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        AppContext appContext;
        TextView textView;
        switch (this.kind) {
            case 0:
                appContext = this.config;
                NotificationSettingsView notificationSettingsView = this.owner;
                if (notificationSettingsView.firstLoad) {
                    int selectedHour = notificationSettingsView.getSelectedHour();
                    int selectedMinute = notificationSettingsView.getSelectedMinute();
                    // A start of 7 with an end of 7 moves the start spinner to position 6, which
                    // is one below the end.
                    if (selectedHour >= selectedMinute) {
                        notificationSettingsView.hourPicker.setSelection(selectedMinute - 1);
                        return;
                    }
                    textView = notificationSettingsView.hourValueLabel;
                    org.apache.xmlbeans.impl.values.a_2.v(selectedHour, appContext.getAppUtils(), textView);
                    notificationSettingsView.bindTimeSpinners(this.activity, -1, -1, this.user, appContext);
                    return;
                }
                return;
            default:
                appContext = this.config;
                NotificationSettingsView notificationSettingsView2 = this.owner;
                if (notificationSettingsView2.firstLoad) {
                    int selectedHour2 = notificationSettingsView2.getSelectedHour();
                    int selectedMinute2 = notificationSettingsView2.getSelectedMinute();
                    if (selectedHour2 >= selectedMinute2) {
                        // An end of 3 with a start of 5 moves the end spinner to position 5, the
                        // start value.
                        notificationSettingsView2.minutePicker.setSelection(selectedHour2);
                        return;
                    }
                    textView = notificationSettingsView2.minuteLabel;
                    org.apache.xmlbeans.impl.values.a_2.v(selectedMinute2, appContext.getAppUtils(), textView);
                    notificationSettingsView2.bindTimeSpinners(this.activity, -1, -1, this.user, appContext);
                    return;
                }
        }
    }
}
