/*
 * Sends one key's batch by logging its size and then clearing the list.
 */
package t2;

import android.util.Log;

/**
 * The app's event sender, moved into this package by the shrinker: s sends one key's waiting events.
 */
public final class j_2 {
    public static void s(b_2 key, t_2 state) {
        // Locks the same monitor as t_2.a, so no event can be added between the log and the clear.
        synchronized (state) {
            Log.d("AppEvents", "send " + state.events.size() + " events of " + key.applicationId);
            state.events.clear();
        }
    }
}
