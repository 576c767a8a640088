/*
 * Resumption state for an AppSetClient call: h saves the incoming value, sets the sign bit of
 * label, and calls source.invoke again with itself as the second argument.
 */
package coroutine.state;

import appset.AppSetClient;

public final class AwaitContinuation extends sb.c_2 {
    public Entity branch;

    public Object value;

    public final AppSetClient source;

    public int label;

    public AwaitContinuation(final AppSetClient client, final sb.c_2 completion) {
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
