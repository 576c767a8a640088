/*
 * Holds the shared bookkeeping of spring animation frames: pending start delays, the running list,
 * the frame step and the current duration scale, which a_2 keeps up to date; it has no behaviour
 * of its own.
 */
package k1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's spring animation frame handler, moved into this package by the shrinker: a the delayed starts by
 * animation, b the running animations (null: finished), c/e/h holders of itself, the frame scheduler (a
 * Choreographer) and the duration scale listener, d the frame step, f whether b has finished slots, g the duration
 * scale.
 */
public class b_2 {
    public final HashMap<Object, Long> a = new HashMap<>();
    public final ArrayList<Object> b = new ArrayList<>();
    public final Ref c = new Ref();
    public Runnable d;
    public final Ref e = new Ref();
    public boolean f;
    /**
     * Starts at 1, the normal speed, until a_2 reports another scale.
     */
    public float g = 1.0f;
    public final Ref h = new Ref();

    /** A holder of one object (b). */
    public static final class Ref {
        public Object b;
    }
}
