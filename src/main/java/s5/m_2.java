/*
 * Adapts one listener to all three outcome calls: each call reaches the listener only if it
 * implements the matching interface, and is dropped otherwise. A listener that implements several
 * of the interfaces receives each matching outcome.
 */
package s5;

import java.util.concurrent.Executor;

/**
 * The app's listener registration on a task, moved into this package by the shrinker: a the
 * executor, c the lock, d the listener that result, failure or cancel is handed to.
 */
public class m_2 implements e_2, a_2, b_2 {
    public final Executor a;
    public Object c = new Object();
    public Object d;

    public m_2(Executor executor, b_2 listener) {
        this.a = executor;
        this.d = listener;
    }

    @Override
    public void onSuccess(Object result) {
        // This check means a listener that handles only cancels or failures ignores successes
        // without error.
        if (d instanceof e_2) {
            ((e_2) d).onSuccess(result);
        }
    }

    @Override
    public void d(Exception e) {
        if (d instanceof a_2) {
            ((a_2) d).d(e);
        }
    }

    @Override
    public void b() {
        if (d instanceof b_2) {
            ((b_2) d).b();
        }
    }
}
