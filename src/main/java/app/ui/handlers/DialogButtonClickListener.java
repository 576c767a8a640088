/*
 * Click listener that forwards a tap to a wrapped button and then closes the dialog holding it;
 * whatever the mode, both branches do the same work.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final Button button;
    public final Dialog dialog;

    public DialogButtonClickListener(Button button, Dialog dialog, int mode) {
        this.mode = mode;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        switch (this.mode) {
            case 0: {
                // A null button is allowed: the forwarded click is skipped, but the dialog is
                // still dismissed, so dialog itself must not be null.
                if (this.button != null) {
                    // performClick runs the button's listener before dismiss, so that listener
                    // still sees the dialog open.
                    this.button.performClick();
                }
                dialog.dismiss();
                return;
            }
            default: {
                if (this.button != null) {
                    this.button.performClick();
                }
                dialog.dismiss();
            }
        }
    }
}
