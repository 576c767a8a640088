/*
 * b starts as the shared marker d, so b == d means no provider has arrived yet; volatile makes a
 * later assignment visible to other threads.
 */
package r7;

/**
 * The app's provider that may come later, moved into this package by the shrinker: b the provider (d until given),
 * a the handler waiting for it.
 */
public class p_2 {
    public static final Object d = new Object();
    public q8.a_2 a;
    public volatile Object b = d;

    public p_2(q8.a_2 handler) {
        a = handler;
    }
}
