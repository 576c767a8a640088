/*
 * Holds a kind that is set at construction; the static c holds one shared instance and stays null
 * until assigned.
 */
package w8;

/**
 * The app's shared library version registry, moved into this package by the shrinker; c the instance.
 */
public final class c_2 {
    public static c_2 c;
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }
}
