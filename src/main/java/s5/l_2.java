/*
 * Passes each outcome it receives straight on to d, so d finishes the same way: a result through
 * k, a failure through j and a cancel through l.
 */
package s5;

import java.util.concurrent.Executor;

/**
 * The app's chained task step, moved into this package by the shrinker: c the continuation, d the
 * task it finishes with the next task's result, failure or cancel.
 */
public class l_2 implements e_2, a_2, b_2 {
    public final Executor a;
    public final g c;
    public final p_2 d;

    public l_2(Executor executor, g continuation, p_2 task) {
        this.a = executor;
        this.c = continuation;
        this.d = task;
    }

    @Override
    public void onSuccess(Object result) {
        // Completing d also drains d's queued registrations through its o().
        d.k(result);
    }

    @Override
    public void d(Exception e) {
        d.j(e);
    }

    @Override
    public void b() {
        d.l();
    }
}
