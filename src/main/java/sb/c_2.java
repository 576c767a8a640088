/*
 * resumeWith runs the step through h and, unless the step suspended again, hands the value to
 * completion. When completion is null, the chain ends and the value is dropped.
 */
package sb;

import qb.e_2;
import rb.a_2;

/**
 * The app's continuation base, moved into this package by the shrinker. Each step class overrides h, which runs the
 * step again with the result; a finished step hands its result on to the continuation that waits for it.
 */
public abstract class c_2 implements e_2 {
    public final e_2 completion;

    public c_2(e_2 completion) {
        this.completion = completion;
    }

    public abstract Object h(Object result);

    @Override
    public void resumeWith(Object result) {
        Object next = h(result);
        // A suspended step will be resumed later, so passing the marker on now would finish the
        // waiting step too early.
        if (next != a_2.COROUTINE_SUSPENDED && completion != null) {
            completion.resumeWith(next);
        }
    }
}
