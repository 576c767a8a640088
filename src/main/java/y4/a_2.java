/*
 * Holds one static int d, which is 0 until assigned.
 */
package y4;

/**
 * The app's binder constants, moved into this package by the shrinker.
 */
public final class a_2 {
    public static int d;
}
