/*
 * Upload part with a fixed kind number, set once at construction and counted like the other parts.
 */
package app.measurement;

/**
 * Sends the uploads of one kind for the controller.
 */
public final class UploadWorker extends UploadComponent {
    public final int kind;

    public UploadWorker(ScoreRunnable controller, int kind) {
        super(controller);
        this.kind = kind;
    }
}
