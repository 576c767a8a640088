/*
 * Models a damped spring pulling a value toward the target i, and advances value and velocity in
 * time with small fixed steps.
 */
package k1;

/**
 * The app's spring force, moved into this package by the shrinker: i the target, d and e the value and velocity
 * thresholds of rest; c steps a value and velocity by some milliseconds.
 */
public class f_2 {
    public double i;
    public float d = 0.001f;
    public float e = 0.001f;
    public double stiffness = 1500.0;
    public double dampingRatio = 0.5;

    public State c(double value, float velocity, long deltaMillis) {
        double x = value - i;
        double v = velocity;
        // Natural frequency for a unit mass: stiffness 1500 gives about 38.7 rad/s.
        double omega = Math.sqrt(stiffness);
        double dt = deltaMillis / 1000.0;
        // One sub-step per millisecond, clamped to 1..1000: a 16 ms frame runs 16 steps of 0.001
        // s, while 0 ms runs a single step of length zero and hands the input back.
        int steps = (int) Math.min(1000, Math.max(1, deltaMillis));
        double h = dt / steps;
        for (int s = 0; s < steps; s++) {
            // Semi-implicit Euler: the velocity is updated first and the new velocity moves the
            // position; x is measured from the target, so i is added back at the end.
            double acceleration = -stiffness * x - 2 * dampingRatio * omega * v;
            v += acceleration * h;
            x += v * h;
        }
        State state = new State();
        state.a = (float) (x + i);
        state.b = (float) v;
        return state;
    }

    /** a value, b velocity. */
    public static final class State {
        public float a;
        public float b;
    }
}
