/*
 * Plain holder of a buffer and three int positions; it reads nothing itself.
 */
package l1;

/**
 * The app's emoji font metadata table, moved into this package by the shrinker: d_2 its buffer, a the root, b the
 * vtable start, c the vtable size.
 */
public class b_2 {
    public Object d_2;
    public int a;
    public int b;
    public int c;
}
