/*
 * Holds one static value shared by the whole process; e() reads it, and any code may assign the
 * field directly.
 */
package r2;

/**
 * The app's state kept by a holder, moved into this package by the shrinker.
 */
public class d {

    /** The flush behaviour of logged events: 1 automatic, 2 only when asked. */
    public static int flushBehavior = 1;

    public static int e() {
        return flushBehavior;
    }
}
