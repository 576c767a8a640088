/*
 * Two immutable settings, set once in the constructor, so changing either needs a new instance.
 */
package s7;

import android.os.StrictMode;

/**
 * The app's thread factory, moved into this package by the shrinker: c the thread priority, d the StrictMode policy
 * of its threads (null: none).
 */
public class a_2 {
    public final int c;
    public final StrictMode.ThreadPolicy d;

    public a_2(int priority, StrictMode.ThreadPolicy policy) {
        c = priority;
        d = policy;
    }
}
