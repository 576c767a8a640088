/*
 * Click listener that runs the holder's task at once and then, 500 ms later, forwards the click
 * through a ClickRunnable guarded by the shared flags.
 */
package app.sync;

import android.os.Handler;
import android.view.View;

import app.requests.TaggedHolder;

public final class DelayedClickListener implements View.OnClickListener {

    public final boolean[] flags;
    public final TaggedHolder holder;
    public final View.OnClickListener listener;
    public final int mode;

    public DelayedClickListener(TaggedHolder raw, View.OnClickListener delegate, boolean[] flags, int i) {
        this.mode = i;
        this.holder = raw;
        this.listener = delegate;
        this.flags = flags;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.holder.runTask();
                // new Handler() binds to the current thread's Looper, so onClick must run on a
                // looper thread such as the main one. The mode passed on is flipped, but both
                // ClickRunnable modes act the same.
                new Handler().postDelayed(new ClickRunnable(this.flags, this.listener, 1), 500);
                return;
            default:
                this.holder.runTask();
                new Handler().postDelayed(new ClickRunnable(this.flags, this.listener, 0), 500);
                return;
        }
    }
}
