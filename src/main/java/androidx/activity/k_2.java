/*
 * Mutable holder of one Runnable in b, which starts null.
 */
package androidx.activity;

/**
 * The app's one-shot action holder, moved into this package by the shrinker: b the pending action (null once run).
 */
public class k_2 {
    public Runnable b;
}
