/*
 * Wraps android.util.Log. Each Channel fixes one priority and writes every message under the tag
 * "Measurement", so a caller picks the level by the channel it uses.
 */
package app.measurement;

import android.util.Log;

/**
 * The measurement log, one channel per level.
 */
public final class Logger {
    public final Channel debug = new Channel(Log.DEBUG);
    public final Channel info = new Channel(Log.INFO);
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel warning = new Channel(Log.WARN);
    public final Channel error = new Channel(Log.ERROR);

    public static final class Channel {
        public final int level;

        public Channel(int level) {
            this.level = level;
        }

        public void log(String message) {
            Log.println(level, "Measurement", message);
        }

        public void logValue(Object value, String message) {
            // Example: logValue(42, "Count") writes "Count: 42"; a null value prints as "null".
            log(message + ": " + value);
        }

        public void logValues(Object first, String message, Object second) {
            // Example: logValues(1, "Range", 9) writes "Range: 1, 9"; the message is the middle
            // parameter.
            log(message + ": " + first + ", " + second);
        }
    }
}
