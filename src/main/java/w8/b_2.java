/*
 * Pairs an untyped versions object with a w8.c_2 registry; both are fixed at construction.
 */
package w8;

/**
 * The app's user agent publisher of the library versions, moved into this package by the shrinker.
 */
public final class b_2 {
    public final Object versions;
    public final c_2 registry;

    public b_2(Object versions, c_2 registry) {
        this.versions = versions;
        this.registry = registry;
    }
}
