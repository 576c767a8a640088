/*
 * A static AtomicBoolean starting false, readable and settable from any thread without locks.
 */
package c3;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's protected mode switch, moved into this package by the shrinker; a whether it is on.
 */
public final class a_2 {
    public static final AtomicBoolean a = new AtomicBoolean(false);
}
