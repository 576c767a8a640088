/*
 * Static helpers: b clamps a float into the range [min, max], and t does nothing.
 */
package com.google.android.gms.internal.measurement;

/**
 * The app's number helper, moved into this package by the shrinker.
 */
public final class y3_2 {

    /** The value held within min and max. */
    public static float b(float value, float min, float max) {
        // Example: b(5, 0, 3) gives min(3, 5) = 3, then max(0, 3) = 3. If min exceeds max, the
        // result is always min.
        return Math.max(min, Math.min(max, value));
    }

    /** Marks that a crash is being handled: nothing is kept for it here. */
    public static void t() {
    }
}
