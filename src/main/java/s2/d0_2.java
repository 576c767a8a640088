package s2;

/**
 * The app's login SDK switches, moved into this package by the shrinker: c whether events are logged on their own
 * (off: the SDK is not connected here).
 */
public final class d0_2 {
    public static boolean autoLogEvents;

    public static boolean c() {
        return autoLogEvents;
    }
}
