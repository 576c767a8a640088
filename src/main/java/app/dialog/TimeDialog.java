/*
 * Dialog built with the DialogThemeTime style; when windowReady is false, show() first calls
 * getWindow(), discards the result, and then shows normally.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.torrefen.R;

public final class TimeDialog extends Dialog {
    public boolean windowReady = true;

    public TimeDialog(Context context) {
        super(context, R.style.DialogThemeTime);
    }

    @Override
    public final void show() {
        if (!windowReady) {
            getWindow();
        }
        super.show();
    }
}
