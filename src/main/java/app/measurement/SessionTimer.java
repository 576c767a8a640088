/*
 * Only endTime is recorded; the forced and backgrounded arguments do not change any state.
 */
package app.measurement;

import java.util.Timer;

/**
 * The measurement session: endSession stamps its end, timeout ends it after inactivity.
 */
public final class SessionTimer {
    /**
     * A java.util.Timer starts its own background thread when it is constructed.
     */
    public final Timer timeout = new Timer();
    public long endTime;

    public void endSession(long endTime, boolean forced, boolean backgrounded) {
        this.endTime = endTime;
    }
}
