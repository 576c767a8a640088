/*
 * Error callback that links two steps of a restore. call runs the task of the TaggedHolder given
 * at construction, so control passes on to that holder.
 */
package app.ui;

import android.app.Activity;

import app.callbacks.ErrorCallback;
import app.dialogs.AppContext;
import app.requests.TaggedHolder;

/** Step a restore popup runs once the backup is loaded (mode 0): it goes on to the recovery holder. */
public final class LoaderCallback implements ErrorCallback {
    public final int mode;
    public final TaggedHolder next;
    public final AppContext context;
    public final Activity activity;

    public LoaderCallback(int mode, TaggedHolder next, AppContext context, Activity activity) {
        this.mode = mode;
        this.next = next;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void call() {
        // runTask is called directly, on whichever thread invokes call.
        next.runTask();
    }
}
