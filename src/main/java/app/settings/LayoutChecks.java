/*
 * Holds the views of the time form plus the edited and saved rows. A day's checked state lives in
 * its state view's tag. isChecked reads that tag, and setupDay draws the icon from it and wires
 * the row's click listener.
 */
package app.settings;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrefen.R;

import app.dialogs.AppContext;
import app.model.SyncOptions;
import app.ui.ActionClickListener2;
import app.util.AppUtils;

/**
 * The reminder time form (property_notification_time): hour and minute spinners, the week days as
 * check rows (a day's state is its tag, 1 = checked), the time being edited and, once saved, the
 * stored time (schedule).
 */
public final class LayoutChecks {
    public TextView tvTimeHead, tvHourHead, tvHour, tvMinuteHead, tvMinute, tvDaysOfWeekHead;
    public TextView tvMon, tvTue, tvWed, tvThu, tvFri, tvSat, tvSun;
    public Spinner spHour, spMinute;
    public Button btnOk;
    /** The reminder time opened for editing, or null for a new one. */
    public SyncOptions notificationTime;
    /** The reminder time as SaveSettingsTask stored it. */
    public SyncOptions schedule;

    public static boolean isChecked(LinearLayout state) {
        // Only an Integer equal to 1 counts. A null tag, a Long 1 or the text "1" reads as
        // unchecked.
        return Integer.valueOf(1).equals(state.getTag());
    }

    /** Shows a day's check box from its state; tapping the day's row toggles it. */
    public void setupDay(RelativeLayout row, LinearLayout state, LinearLayout icon, AppContext appContext) {
        // The icon is chosen from the tag once, at setup.
        icon.setBackgroundResource(AppUtils.getThemedDrawableId(isChecked(state) ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
        // The listener receives the form, the state view and the icon, so it can change the tag
        // and redraw.
        row.setOnClickListener(new ActionClickListener2(this, state, icon, appContext));
    }
}
