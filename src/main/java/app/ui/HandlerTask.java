/*
 * Closes the files page's progress dialog when run, reading it from the ActionOwner that the share
 * task targets.
 */
package app.ui;

import com.google.android.gms.internal.measurement.n4_2;

/** Posted after a backup file was shared (kind 2): the progress window of the files page closes. */
public final class HandlerTask implements Runnable {
    public final int kind;
    public final ShareOrAttachTask task;

    public HandlerTask(int kind, ShareOrAttachTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        // The task's target must be the ActionOwner of the files page, or this cast throws.
        ActionOwner state = (ActionOwner) this.task.target;
        n4_2 progress = (n4_2) state.progressView;
        // Because the field is cleared after the call, a second run, or a run with no dialog, does
        // nothing.
        if (progress != null) {
            progress.o();
            state.progressView = null;
        }
    }
}
