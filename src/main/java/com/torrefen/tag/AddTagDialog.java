/*
 * Routes a tag save from ATagAdd. When sharing is asked for while the user is signed out, it
 * clicks the share button and then fires DispatchClickListener code 9 on it. Otherwise it runs
 * AddTagClickListener with code -1, passing the name field as the clicked view.
 */
package com.torrefen.tag;

import app.tags.AddTagClickListener;
import app.ui.handlers.Dimens;
import app.ui.handlers.DispatchClickListener;

/**
 * Saves the name typed in ATagAdd as a new tag: AddTagClickListener's save action checks for
 * duplicates, inserts the Tags row with the share flag, returns ADDED_TAG_NAME and closes the screen.
 */
public final class AddTagDialog {
    public final ATagAdd activity;

    public AddTagDialog(ATagAdd activity) {
        this.activity = activity;
    }

    /** Result of a save, as the screen's callback receives it. */
    public interface Callback {
        void onResult(boolean success, Long tagId, boolean needShare);
    }

    public void createAndUpdate(ATagAdd owner, boolean edit, String name, Long dictionaryId, boolean needShare,
            boolean showCloudConnect, Object extra, Callback callback) {
        // Sharing needs the cloud: signed out, the share box goes off and the share listener says why.
        if (needShare && !Dimens.isSignedIn()) {
            // The click comes first, so the share listener that follows already sees the box in
            // its new state.
            owner.shareButton.performClick();
            new DispatchClickListener(9, owner).onClick(owner.shareButton);
            // Nothing is saved on this path; the add listener is never reached.
            return;
        }
        // Every save goes through the listener, so what a save does is decided in
        // AddTagClickListener.
        new AddTagClickListener(owner, -1).onClick(owner.nameInput);
    }
}
