/*
 * A Task whose result and exception are set directly; start fans out to every registered
 * LockedHolder, and TaskOnStopCallback can null a listener under the same lock.
 */
package tasks;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import app.requests.CompletionListener;
import app.requests.LockedHolder;

/**
 * A Play services task of the app: start() finishes it with its result and tells each listener (a LockedHolder with
 * a CompletionListener) on the listener's runner.
 */
public class PendingTask<T> extends Task<T> {
    public final ArrayList<LockedHolder> listeners = new ArrayList<>();
    public T result;
    public Exception exception;

    public void start() {
        for (final LockedHolder holder : listeners) {
            holder.runner.execute(() -> {
                // This is the same lock that TaskOnStopCallback.onStop takes to null the listener,
                // so a listener let go before this runs is skipped.
                synchronized (holder.lock) {
                    if (holder.listener != null) ((CompletionListener) holder.listener).onComplete(this);
                }
            });
        }
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public boolean isSuccessful() {
        // Success means only that no exception was set; a null result still counts as success.
        return exception == null;
    }
}
