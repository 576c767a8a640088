/*
 * Runnable that forwards a deferred click to a listener, unless a shared flag has been cleared.
 */
package app.sync;

import android.view.View;

public final class ClickRunnable implements Runnable {

    public final View.OnClickListener listener;
    /**
     * Shared with whoever scheduled this runnable; setting flags[0] to false before run()
     * suppresses the click.
     */
    public final boolean[] flags;
    public final int mode;

    public ClickRunnable(boolean[] flags, View.OnClickListener delegate, int i) {
        this.mode = i;
        this.flags = flags;
        this.listener = delegate;
    }

    @Override
    public final void run() {
        // The click is only forwarded while the flag is unset or still true
        switch (this.mode) {
            case 0:
                // Both modes behave alike, and the listener receives a null view, so it must not
                // read from it.
                if (this.flags == null || this.flags.length <= 0 || this.flags[0]) {
                    this.listener.onClick(null);
                }
                return;
            default:
                if (this.flags == null || this.flags.length <= 0 || this.flags[0]) {
                    this.listener.onClick(null);
                }
                return;
        }
    }
}
