/*
 * Holds the controller it watches; it is not an UploadComponent, so it is not counted.
 */
package app.measurement;

/**
 * Watches the upload controller's uploads.
 */
public final class UploadMonitor {
    public final ScoreRunnable controller;

    public UploadMonitor(ScoreRunnable controller) {
        this.controller = controller;
    }
}
