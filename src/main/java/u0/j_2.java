/*
 * Holds only the owner object passed to its constructor, in a.
 */
package u0;

/**
 * The app's accessibility node provider of its owner (API 26 and above), moved into this package by the shrinker.
 */
public class j_2 {
    public final Object a;

    public j_2(Object owner) {
        a = owner;
    }
}
