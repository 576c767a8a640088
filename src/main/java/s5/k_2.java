/*
 * Holds the target future, fixed at construction and typed as Object.
 */
package s5;

/**
 * The app's pending call, moved into this package by the shrinker: b the future it completes.
 */
public class k_2 {
    public final Object b;

    public k_2(Object future) {
        b = future;
    }
}
