/*
 * Handles only the back key. Other keys return false, so the dialog treats them as usual. Back is
 * consumed on both press and release, and listener runs only on release, so one press fires it
 * once, with a null view.
 */
package dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/** Back on a dialog runs the dialog's close action (the given click listener) once, on key up. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final View.OnClickListener listener;

    public DialogKeyListener(int kind, View.OnClickListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            listener.onClick(null);
        }
        return true;
    }
}
