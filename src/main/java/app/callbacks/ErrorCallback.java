/*
 * A single no-argument action that a holder stores and invokes later.
 */
package app.callbacks;

/**
 * A job a holder runs on request (the restore and recovery steps).
 */
public interface ErrorCallback {
    void call();
}
