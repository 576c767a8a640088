/*
 * Holds one e_2 in a; c_2.build returns this wrapper.
 */
package t0;

/**
 * The app's content info wrapper, moved into this package by the shrinker.
 */
public final class f_2 {
    public final e_2 a;

    public f_2(e_2 compat) {
        this.a = compat;
    }
}
