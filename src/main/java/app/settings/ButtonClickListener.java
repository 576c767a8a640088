/*
 * Forwards a click to another view's click handling, optionally clearing that view's tag first.
 */
package app.settings;

import android.view.View;

/**
 * Passes a click on a row or panel on to the button that does the work. kind tells the callers
 * apart; kind 0, the reminders page's "add time" row, first clears the id of a tapped time that
 * the button may still carry, so it adds a new time.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final View button;
    public final int kind;

    public ButtonClickListener(View button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            // The tag is cleared before the click, so the button's own handler sees no tag. Other
            // kinds keep whatever tag is there.
            button.setTag(null);
        }
        button.performClick();
    }
}
