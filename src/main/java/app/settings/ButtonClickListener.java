package app.settings;

import android.view.View;

/**
 * Passes a click on a row or panel on to the button that does the work. kind only tells the
 * callers apart.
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
        button.performClick();
    }
}
