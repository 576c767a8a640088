/*
 * Holds waiting events grouped by b_2 key and flushes them. Events.e finds or creates a key's t_2,
 * and d hands every key's batch to j_2.s and then empties the map. d_2 clears the stored future c
 * before it flushes; b is one shared single-thread scheduler.
 */
package t2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * The app's event queue, moved into this package by the shrinker: a the events by key, b the executor, c the
 * scheduled flush (d_2), d flushes everything.
 */
public final class i_2 {
    public static final Events a = new Events();
    public static final ScheduledExecutorService b = Executors.newSingleThreadScheduledExecutor();
    public static volatile ScheduledFuture<?> c;
    public static final Runnable d_2 = () -> {
        c = null;
        d(0);
    };

    public static void d(int reason) {
        // The flush runs under a's lock, and j_2.s takes each state's lock inside it, so the locks
        // are always taken in the order a, then state.
        synchronized (a) {
            for (Map.Entry<b_2, t_2> entry : a.states.entrySet()) {
                j_2.s(entry.getKey(), entry.getValue());
            }
            // States are dropped only after every key was sent; the next e call for a key makes a
            // fresh t_2.
            a.states.clear();
        }
    }

    /** The events by key: e gives the key's state, d counts the events. */
    public static final class Events {
        public final Map<b_2, t_2> states = new HashMap<>();

        /**
         * Get-or-create: the first call for a key stores an empty t_2, and later calls return that
         * same one.
         */
        public t_2 e(b_2 key) {
            t_2 state = states.get(key);
            if (state == null) {
                state = new t_2();
                states.put(key, state);
            }
            return state;
        }

        public int d() {
            // Sums the list sizes over all keys, for example 2 and 3 waiting events give 5.
            int count = 0;
            for (t_2 state : states.values()) {
                count += state.events.size();
            }
            return count;
        }
    }
}
