/*
 * valueAt maps a time to a ramp factor; a stopTime below zero means no stop has been set.
 */
package scroll;

/**
 * Ramp of an automatic list scroll: it speeds up from startTime and slows down after stopTime;
 * velocity is in pixels per millisecond.
 */
public final class ScrollState {
    public long startTime;
    public long lastTime;
    public long stopTime = -1L;
    public float rampValue;
    public int rampUpMillis = 500;
    public int rampDownMillis = 500;
    public float velocity;

    public float valueAt(long now) {
        if (now < startTime) {
            return 0.0f;
        }
        if (stopTime < 0 || now < stopTime) {
            // Rises linearly but stops at 0.5: 250 ms into a 500 ms ramp gives 0.5 times 0.5,
            // which is 0.25.
            return Math.min(1.0f, (now - startTime) / (float) rampUpMillis) * 0.5f;
        }
        // With rampValue 0.5, 250 ms after the stop gives 1 - 0.5 + 0.5 times 0.5, which is 0.75.
        return 1.0f - rampValue + rampValue * Math.min(1.0f, (now - stopTime) / (float) rampDownMillis);
    }
}
