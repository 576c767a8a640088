/*
 * Resumption state for a ForkOwner, holding a ReferenceHolder, a Slot, a branch owner and a
 * previous value between steps.
 */
package coroutine.state;

import sync.Slot;

public final class ForkContinuation extends sb.c_2 {
    public ContinuationHandler handler;

    public ReferenceHolder holder;

    public final ForkOwner owner;

    public Object value;

    public ForkOwner branch;

    public Object previous;

    public Slot state;

    public int label;

    public ForkContinuation(final ForkOwner forkOwner, final sb.c_2 completion) {
        super(completion);
        owner = forkOwner;

    }

    @Override
    public final Object h(final Object obj) {
        value = obj;
        label |= Integer.MIN_VALUE;

        // The return value of owner.invoke is discarded, and h returns rb.a_2.COROUTINE_SUSPENDED
        // every time instead.
        owner.invoke(null, this);
        return rb.a_2.COROUTINE_SUSPENDED;
    }
}
