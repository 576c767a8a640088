/*
 * a returns the task's result field directly, with no waiting; a null task throws.
 */
package x7;

import app.requests.PendingTask;

/**
 * The app's waiting helper, moved into this package by the shrinker: a waits for a task (finished when made) and
 * gives its result.
 */
public final class v_2 {
    public static Object a(PendingTask task) {
        return task.result;
    }
}
