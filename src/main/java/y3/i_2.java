/*
 * Holds a width and a height that are set from outside; f and c return them, and both are 0 until
 * set.
 */
package y3;

/**
 * The app's highlight shape of a hint overlay, moved into this package by the shrinker: f() its
 * width, c() its height.
 */
public final class i_2 {
    public int width;
    public int height;

    public int f() {
        return width;
    }

    public int c() {
        return height;
    }
}
