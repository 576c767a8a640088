/*
 * Four mutable ints, one per side, all zero until a caller fills them.
 */
package p6;

/**
 * The app's relative padding of a view, moved into this package by the shrinker: a start, b top, c end, d bottom.
 */
public final class g0_2 {
    public int a;
    public int b;
    public int c;
    public int d;
}
