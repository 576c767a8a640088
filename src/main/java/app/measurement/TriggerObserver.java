/*
 * stop only sets the flag, and nothing here clears it again.
 */
package app.measurement;

/**
 * Watches for measurement triggers until stopped.
 */
public final class TriggerObserver {
    public boolean stopped;

    public void stop() {
        stopped = true;
    }
}
