/*
 * One mutable Object field, null until something assigns the result.
 */
package app.requests;

/**
 * A task of the app with its result, finished once the result is set.
 */
public class PendingTask {
    public Object result;
}
