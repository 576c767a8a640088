/*
 * Reusable node whose b is cleared when it returns to the pool.
 */
package m3;

/**
 * The app's pooled task node, moved into this package by the shrinker: b the runnable it carries.
 */
public class h1_2 {
    public Object b;
}
