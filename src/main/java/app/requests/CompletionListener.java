/*
 * One callback that takes the finished task whatever its result type.
 */
package app.requests;

import com.google.android.gms.tasks.Task;

/**
 * Told when a Play services task has finished.
 */
public interface CompletionListener {
    void onComplete(Task<?> task);
}
