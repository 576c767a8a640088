/*
 * Click listener that, for any action code, first clicks the wrapped button when one was given and
 * then dismisses the TimeDialog. The button's own handler therefore runs while the dialog is still
 * showing.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;

public final class DialogButtonClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final Button button;
    public final TimeDialog dialog;

    public DialogButtonClickListener(Button button, TimeDialog timeDialog, int i) {
        this.action = i;
        this.button = button;
        this.dialog = timeDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // A null button is allowed, and the dialog is dismissed either way.
                if (this.button != null) {
                    this.button.performClick();
                }
                this.dialog.dismiss();
                return;
            default:
                if (this.button != null) {
                    this.button.performClick();
                }
                this.dialog.dismiss();
                return;
        }
    }
}
