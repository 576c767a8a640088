/*
 * Upload part holding the session values; initTime stays zero until set.
 */
package app.measurement;

/**
 * Keeps the upload session's values; initTime is when uploads were first set up.
 */
public final class SessionStore extends UploadComponent {
    public final BooleanFlagHolder initTime = new BooleanFlagHolder();

    public SessionStore(ScoreRunnable controller) {
        super(controller);
    }
}
