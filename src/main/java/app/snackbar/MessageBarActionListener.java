/*
 * Wraps a click action so the bar is dismissed with event 1 after the action runs.
 */
package app.snackbar;

import android.view.View;

/**
 * The action button of a message bar: runs the action, then takes the bar away.
 */
public final class MessageBarActionListener implements View.OnClickListener {
    public final int mode;
    public final MessageBar bar;
    public final View.OnClickListener action;

    public MessageBarActionListener(int mode, MessageBar bar, View.OnClickListener action) {
        this.mode = mode;
        this.bar = bar;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The action runs first. If it throws, the dismiss below never happens and the bar stays.
        action.onClick(view);
        bar.dispatchDismiss(1);
    }
}
