/*
 * Dismisses the dialog on the back key and returns false, so the event is never reported as
 * consumed and default key handling still runs.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
        return false;
    }
}
