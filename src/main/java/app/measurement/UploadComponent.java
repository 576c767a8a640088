/*
 * Shared base for the upload parts; initialize sets the inherited flag that checkInitialized
 * tests.
 */
package app.measurement;

/**
 * A part of the upload controller: initialize() marks it ready and counts it on the controller.
 */
public class UploadComponent extends Component {
    public final ScoreRunnable controller;

    public UploadComponent(ScoreRunnable controller) {
        this.controller = controller;
    }

    public void initialize() {
        initialized = true;
        // Each call adds one, so a second call on the same part counts it twice.
        controller.initializedComponents++;
    }
}
