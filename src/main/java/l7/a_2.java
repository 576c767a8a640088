/*
 * A Runnable carrying one of two deferred actions chosen by kind, with b and c as its arguments.
 */
package l7;

import android.app.Application;

/**
 * The app's posted step of an activity recreation, moved into this package by the shrinker: 2 lets go of the watcher's
 * activity once the token is known, 3 unregisters the watcher from the application.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object b;
    public final Object c;

    public a_2(int kind, Object b, Object c) {
        this.kind = kind;
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        // Only kind 3 unregisters; every other kind, not just 2, casts b to h0.c_2 and clears its
        // a, and a b of another type throws ClassCastException.
        if (kind == 3) {
            ((Application) b).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) c);
        } else {
            ((h0.c_2) b).a = null;
        }
    }
}
