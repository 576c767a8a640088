/*
 * Base for the measurement parts. The initialized flag starts false, and checkInitialized throws
 * IllegalStateException until a subclass or caller sets it.
 */
package app.measurement;

/**
 * Base of the app's measurement parts: the host they belong to and the checks run before they
 * work. Everything runs on the caller's thread here, so the thread check passes.
 */
public class Component {
    public Object host;
    public boolean initialized;

    public void checkOnWorkerThread() {
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
