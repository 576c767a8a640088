/*
 * Resumption state for an AppSetClient call that also holds a collector and a handler; h saves the
 * value, sets the sign bit of label and re-invokes source with itself.
 */
package coroutine.state;

import appset.AppSetClient;

public final class CollectContinuation extends sb.c_2 {
    public Object value;

    public int label;

    public final AppSetClient source;

    public AppSetClient collector;

    public ContinuationHandler handler;

    public CollectContinuation(final AppSetClient client, final sb.c_2 completion) {
        super(completion);
        source = client;

    }

    @Override
    public final Object h(final Object obj) {
        value = obj;
        label |= Integer.MIN_VALUE;

        return source.invoke(null, this);
    }
}
