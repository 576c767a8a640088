/*
 * Resumption state for a ClickHandler that keeps a Source between steps; its step counter is named
 * state rather than label.
 */
package coroutine.state;

import input.ClickHandler;
import streams.Source;

public final class SuspendingContinuation extends sb.c_2 {
    public Object result;

    public int state;

    public final ClickHandler suspendFunction;

    public Source source;

    public SuspendingContinuation(final ClickHandler function, final sb.c_2 completion) {
        super(completion);
        suspendFunction = function;

    }

    @Override
    public final Object h(final Object obj) {
        result = obj;
        // This sets only the sign bit, so a state of 1 becomes -2147483647 while the low 31 bits
        // stay unchanged.
        state |= Integer.MIN_VALUE;

        return suspendFunction.invoke(null, this);
    }
}
