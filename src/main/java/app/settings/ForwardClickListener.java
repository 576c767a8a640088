/*
 * Forwards a click to one of the owner's spinners, so another view can open a picker: mode 0
 * clicks spHour, and any other mode clicks spMinute.
 */
package app.settings;

import android.view.View;

public final class ForwardClickListener implements View.OnClickListener {
    public final int mode;
    public final LayoutChecks owner;

    public ForwardClickListener(LayoutChecks owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                owner.spHour.performClick();
                return;
            default:
                owner.spMinute.performClick();
                return;
        }
    }
}
