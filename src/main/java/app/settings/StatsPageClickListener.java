/*
 * Forwards a click to another control of the settings view: kind 0 clicks dayPicker, and any other
 * kind clicks hourSpinner.
 */
package app.settings;

import android.view.View;

public final class StatsPageClickListener implements View.OnClickListener {
    public final int kind;
    public final NotificationSettingsView owner;

    public StatsPageClickListener(NotificationSettingsView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.owner.dayPicker.performClick();
                return;
            default:
                this.owner.hourSpinner.performClick();
                return;
        }
    }
}
