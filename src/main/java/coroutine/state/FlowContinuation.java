/*
 * Resumption state for a DelayedAction, keeping previous and handler as fields; h stores the
 * value, sets the sign bit of label and re-invokes function with itself.
 */
package coroutine.state;

public final class FlowContinuation extends sb.c_2 {
    public Object value;

    public ContinuationHandler handler;

    public final DelayedAction function;

    public int label;

    public Object previous;

    public FlowContinuation(final DelayedAction action, final sb.c_2 completion) {
        super(completion);
        function = action;

    }

    @Override
    public final Object h(final Object obj) {
        value = obj;
        label |= Integer.MIN_VALUE;

        return function.invoke(null, this);
    }
}
