/*
 * Tracks started and resumed counts in a and b and appends each event handed to the nested
 * dispatcher, in order, to a list.
 */
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's process lifecycle owner, moved into this package by the shrinker: a started and b resumed counts, c pause
 * and d stop sent, f the dispatcher of events.
 */
public class c0_2 {
    public int a;
    public int b;
    /**
     * Both flags start true, as if pause and stop had already been sent before anything started.
     */
    public boolean c = true;
    public boolean d = true;
    public final Dispatcher f = new Dispatcher();

    /** Sends lifecycle events: d records one. */
    public static final class Dispatcher {
        public final List<l_2> events = new ArrayList<>();

        public void d(l_2 event) {
            events.add(event);
        }
    }
}
