/*
 * Holds the state of one spring animation, with its force in k. Every instance shares the single
 * frame handler that b() returns, so all springs see the same handler and duration scale.
 */
package k1;

import java.util.ArrayList;

/**
 * The app's spring animation, moved into this package by the shrinker: a velocity, b value (c publishes it), c
 * running, f started, g last frame time, i end listeners, k its spring, l pending target (Float.MAX_VALUE: none), m
 * skip to the end. b() gives the shared frame handler.
 */
public class e_2 {
    private static final b_2 handler = new b_2();

    public float a;
    public float b;
    public boolean c;
    public boolean f;
    public long g;
    public final ArrayList<Object> i = new ArrayList<>();
    public final f_2 k = new f_2();
    /**
     * Float.MAX_VALUE serves as the mark for no pending target.
     */
    public float l = Float.MAX_VALUE;
    public boolean m;
    public float published;

    public static b_2 b() {
        return handler;
    }

    public void c(float value) {
        published = value;
    }
}
