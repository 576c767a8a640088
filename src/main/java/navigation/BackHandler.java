/*
 * Ties a dismiss action to a y3.k_2 overlay by making itself the overlay's onClose.
 */
package navigation;

import android.view.ViewGroup;

import y3.k_2;

/**
 * A hint overlay put over a screen. dismiss() removes it and tells its listener; screens call it
 * from their back key and from taps while it is set.
 */
public final class BackHandler implements Runnable {
    public final k_2 a;

    public BackHandler(k_2 view) {
        this.a = view;
        view.onClose = this;
    }

    public final void dismiss() {
        // Removes the overlay first and notifies after, so the listener sees it detached; a second
        // call skips the removal but notifies again.
        if (this.a.getParent() != null) {
            ((ViewGroup) this.a.getParent()).removeView(this.a);
        }
        if (this.a.closeListener != null) {
            this.a.closeListener.onClick(this.a);
        }
    }

    @Override
    public void run() {
        dismiss();
    }
}
