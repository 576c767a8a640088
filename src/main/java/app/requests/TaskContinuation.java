/*
 * Maps the previous result, typed only as Object, to the next PendingTask.
 */
package app.requests;

/**
 * Work that follows a finished task with its result and gives the next task.
 */
public interface TaskContinuation {
    PendingTask then(Object result);
}
