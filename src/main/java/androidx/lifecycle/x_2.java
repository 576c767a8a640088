/*
 * Keeps one value in the volatile field e, which i sets directly. k is a unique sentinel kept in
 * f, so an empty pending slot can be told apart from a pending null.
 */
package androidx.lifecycle;

import app.dispatch.DispatchTask;

/**
 * The app's live value, moved into this package by the shrinker: a value set on the main thread (i), or handed in
 * from another thread through f under the lock a and then set by the posted step j.
 */
public class x_2 {
    /** Marks f as holding nothing. */
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f = k;
    /** The value. */
    public volatile Object e;
    public final Runnable j = new DispatchTask(4, this);

    public void i(Object value) {
        // Writes without taking lock a or touching f, and readers on other threads see the new
        // value at once because e is volatile.
        this.e = value;
    }
}
