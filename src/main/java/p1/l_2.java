/*
 * Holds one reference to a g, which is null until a caller assigns it.
 */
package p1;

/**
 * The app's feature of a stroke, moved into this package by the shrinker; b its shape.
 */
public class l_2 {
    public g b;
}
