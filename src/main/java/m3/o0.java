/*
 * Holds one shared object in c, created at class load.
 */
package m3;

/**
 * The app's SDK logger holder, moved into this package by the shrinker; c the logger.
 */
public final class o0 {
    public static final Object c = new Object();
}
