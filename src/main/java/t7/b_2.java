package t7;

import android.util.Log;

/**
 * The app's SDK logger, moved into this package by the shrinker: t logs a formatted message under a behaviour.
 */
public final class b_2 {
    public static void t(Object behavior, String tag, String format, Object arg) {
        Log.d(tag, behavior + ": " + String.format(format, arg));
    }
}
