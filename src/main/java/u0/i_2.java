/*
 * Holds only the owner object passed to its constructor, in a.
 */
package u0;

/**
 * The app's accessibility node provider of its owner (below API 26), moved into this package by the shrinker.
 */
public class i_2 {
    public final Object a;

    public i_2(Object owner) {
        a = owner;
    }
}
