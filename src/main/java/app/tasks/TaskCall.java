package app.tasks;

/**
 * A job a holder runs on request.
 */
public interface TaskCall {
    void call();
}
