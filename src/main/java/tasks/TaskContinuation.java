/*
 * Single-method interface that turns a result of type T into a PendingTask of R.
 */
package tasks;

/**
 * Work that follows a task with its result and gives the next task.
 */
public interface TaskContinuation<T, R> {
    PendingTask<R> completeWithTrue(T result);
}
