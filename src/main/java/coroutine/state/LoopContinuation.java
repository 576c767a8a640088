/*
 * Resumption state for a ButtonSelectListener; h writes the incoming object to result rather than
 * value, sets the sign bit of label and calls owner.resume with itself.
 */
package coroutine.state;

public final class LoopContinuation extends sb.c_2 {
    public ButtonSelectListener branch;

    public Object value;

    public final ButtonSelectListener owner;

    public int label;

    public Object result;

    public LoopContinuation(final ButtonSelectListener listener, final qb.e_2 completion) {
        super(completion);
        owner = listener;

    }

    @Override
    public final Object h(final Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return owner.resume(null, this);
    }
}
