/*
 * Mutable load state: c starts false, e starts unset and b starts at 1.
 */
package u1;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's background load, moved into this package by the shrinker: c cancelled, e its loader,
 * b its state (3 finished).
 */
public final class a_2 {
    public final AtomicBoolean c = new AtomicBoolean();
    public t4.c_2 e;
    public int b = 1;
}
