/*
 * Wraps the serializer a and passes true to the superclass constructor.
 */
package wc;

/**
 * The app's serializer that also takes nulls, wrapping another (a), moved into this package by the shrinker.
 */
public class j_2 extends sc.a_2 {
    public final sc.a_2 a;

    public j_2(sc.a_2 serializer) {
        super(true);
        a = serializer;
    }
}
