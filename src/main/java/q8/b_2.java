/*
 * A plain holder whose get() returns the value field, which is null until it is set.
 */
package q8;

/**
 * The app's event handed to listeners (get its value), moved into this package by the shrinker.
 */
public class b_2 {
    public Object value;

    public Object get() {
        return value;
    }
}
