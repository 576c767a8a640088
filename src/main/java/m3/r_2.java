/*
 * Wraps one value; b is a factory that does the same as calling the constructor.
 */
package m3;

/**
 * The app's result of a background call, moved into this package by the shrinker: b makes a successful one.
 */
public class r_2 {
    public final Object value;

    public r_2(Object value) {
        this.value = value;
    }

    public static r_2 b(Object value) {
        return new r_2(value);
    }
}
