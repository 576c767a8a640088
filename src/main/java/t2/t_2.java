/*
 * Per-key list of waiting events; a is synchronized on this, the monitor that j_2.s also holds.
 */
package t2;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's events waiting to be sent for one key, moved into this package by the shrinker: a adds one.
 */
public class t_2 {
    public final List<e_2> events = new ArrayList<>();

    public synchronized void a(e_2 event) {
        events.add(event);
    }
}
