/*
 * Each instance creates its own Transport, whose field b callers set and read directly.
 */
package e8;

/**
 * The app's queue of crash reports, moved into this package by the shrinker: h its transport (b the transport context).
 */
public class d {
    public final Transport h = new Transport();

    public static class Transport {
        public Object b;
    }
}
