/*
 * Redraws AWordAdd's image row when run, reaching the screen through the owner of the stored
 * ActionClickListener2.
 */
package app.ui;

import com.torrefen.AWordAdd;

/** Posted after an image of AWordAdd was removed (kind 17, ActionClickListener2 7): the image row is redrawn. */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final ActionClickListener2 listener;

    public DelayedAction(int kind, ActionClickListener2 listener) {
        this.kind = kind;
        this.listener = listener;
    }

    /**
     * listener.owner must be an AWordAdd, or the cast in run throws ClassCastException.
     */
    @Override
    public final void run() {
        ((AWordAdd) listener.owner).refreshImages();
    }
}
