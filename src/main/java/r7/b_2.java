/*
 * Keeps only its factory, which is fixed at construction.
 */
package r7;

/**
 * The app's component, moved into this package by the shrinker; f makes it.
 */
public class b_2 {
    public final e_2 f;

    public b_2(e_2 factory) {
        f = factory;
    }
}
