/*
 * Builds a PendingTask that already holds its value and no exception, so isSuccessful reports
 * true.
 */
package support;

import tasks.PendingTask;

/**
 * Tasks already finished.
 */
public final class TaskResults {
    public static <T> PendingTask<T> completed(T value) {
        PendingTask<T> task = new PendingTask<>();
        task.result = value;
        return task;
    }
}
