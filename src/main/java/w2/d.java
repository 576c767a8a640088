/*
 * Holds only static state: a fixed lock object a, and a flag h that starts false and lasts for the
 * life of the process.
 */
package w2;

/**
 * The app's update manager, moved into this package by the shrinker: a its lock, h whether the update was scheduled in
 * this process.
 */
public final class d {
    public static final Object a = new Object();
    public static boolean h;
}
