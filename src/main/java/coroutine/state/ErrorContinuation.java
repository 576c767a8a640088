/*
 * Resumption state that carries a Throwable; h saves the value, sets the sign bit of label and
 * calls ContinuationRunner.runError with three nulls and itself.
 */
package coroutine.state;

public final class ErrorContinuation extends sb.c_2 {
    public Object value;

    public int label;

    public Throwable error;

    public ErrorContinuation(final qb.e_2 completion) {
        super(completion);

    }

    @Override
    public final Object h(final Object obj) {
        value = obj;
        label |= Integer.MIN_VALUE;

        return ContinuationRunner.runError(null, null, null, this);
    }
}
