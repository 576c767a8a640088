/*
 * Acts on a click only while the edit screen is started, so a click that arrives after the screen
 * has stopped does nothing. It hides the progress first, then shows the message with no extra
 * argument.
 */
package screens;

import android.view.View;

import com.torrefen.synch.AUserEdit;

/** A refused or failed profile edit: the progress goes and the matching message is shown. */
public final class ResultClickListener implements View.OnClickListener {
    public final AUserEdit edit;
    public final int messageId;

    public ResultClickListener(AUserEdit edit, int messageId) {
        this.edit = edit;
        this.messageId = messageId;
    }

    @Override
    public final void onClick(View view) {
        if (edit.isStarted) {
            AUserEdit.hideProgress(edit);
            edit.getComponent().getDialogs().showMessage(edit, messageId, null);
        }
    }
}
