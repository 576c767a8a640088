/*
 * onClick forwards to action, with a null view, only while edit.isStarted is true; a click at any
 * other time is dropped, not queued.
 */
package dialogs;

import android.view.View;

import com.torrefen.synch.AUserEdit;

/** Runs the save of an edited profile once the server has taken it, while the edit screen lives. */
public final class SavedClickListener implements View.OnClickListener {
    public final AUserEdit edit;
    public final View.OnClickListener action;

    public SavedClickListener(AUserEdit edit, View.OnClickListener action) {
        this.edit = edit;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (edit.isStarted) {
            action.onClick(null);
        }
    }
}
