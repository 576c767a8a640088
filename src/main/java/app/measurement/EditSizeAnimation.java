/*
 * Upload part with no state of its own beyond UploadComponent.
 */
package app.measurement;

/**
 * A part of the upload controller sized to its batches.
 */
public final class EditSizeAnimation extends UploadComponent {
    public EditSizeAnimation(ScoreRunnable controller) {
        super(controller);
    }
}
