/*
 * Holds the controller whose upload it runs and has no state of its own.
 */
package app.measurement;

/**
 * Runs the controller's upload when posted.
 */
public final class UploadTask {
    public final ScoreRunnable controller;

    public UploadTask(ScoreRunnable controller) {
        this.controller = controller;
    }
}
