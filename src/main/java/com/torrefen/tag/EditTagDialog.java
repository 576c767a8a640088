/*
 * Routes a tag save from ATagEdit. When sharing is asked for while the user is signed out, it
 * clicks the share button and then runs EditTagClickListener code 5 on it. Otherwise it runs
 * EditTagClickListener with code -1 on the name field.
 */
package com.torrefen.tag;

import app.tags.EditTagClickListener;
import app.ui.handlers.Dimens;

/**
 * Saves ATagEdit's changed name and share flag: EditTagClickListener's save action hands them to
 * TagSaveTask, which checks for duplicates, updates the Tags row and closes the screen.
 */
public final class EditTagDialog {
    public final ATagEdit activity;

    public EditTagDialog(ATagEdit activity) {
        this.activity = activity;
    }

    /** Result of a save, as the screen's callback receives it. */
    public interface Callback {
        void onResult(boolean success, Long tagId, boolean selected, boolean needShare);
    }

    public void createAndUpdate(ATagEdit owner, boolean edit, String name, Long dictionaryId, boolean selected,
            boolean needShare, boolean showCloudConnect, Object extra, Callback callback) {
        // Sharing needs the cloud: signed out, the share box goes off and the share listener says why.
        if (needShare && !Dimens.isSignedIn()) {
            // The click comes first, so listener code 5 already sees the share box in its new
            // state.
            owner.shareButton.performClick();
            new EditTagClickListener(owner, 5).onClick(owner.shareButton);
            // Nothing is saved on this path; code -1 is never run.
            return;
        }
        // The save work happens in the listener, which gets the name input as its clicked view.
        new EditTagClickListener(owner, -1).onClick(owner.nameInput);
    }
}
