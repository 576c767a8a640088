package a8;

import app.requests.PendingTask;

import java.util.List;

/**
 * The app's task factory, moved into this package by the shrinker: finished tasks.
 */
public final class t1_2 {

    /** A task already finished with the value. */
    public static PendingTask k(Object value) {
        PendingTask task = new PendingTask();
        task.result = value;
        return task;
    }

    /** A task that finishes when all the tasks have: they are finished when made, so it is too. */
    public static PendingTask C(List<?> tasks) {
        return k(null);
    }
}
