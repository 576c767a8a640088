/*
 * Resumption state for a ResultStatus call, keeping a Source flow, a handler and a second
 * ResultStatus as fields; h stores the value, sets the sign bit of label and re-invokes source.
 */
package coroutine.state;

import results.ResultStatus;
import streams.Source;

public final class MappingContinuation extends sb.c_2 {
    public Object value;

    public Source flow;

    public int label;

    public ContinuationHandler handler;

    public final ResultStatus source;

    public ResultStatus stream;

    public MappingContinuation(final ResultStatus status, final sb.c_2 completion) {
        super(completion);
        source = status;

    }

    @Override
    public final Object h(final Object obj) {
        value = obj;
        label |= Integer.MIN_VALUE;

        return source.invoke(null, this);
    }
}
