/*
 * Resumption state for ContinuationRunner.runChannel, carrying a channel, a source, a handler and
 * a closed flag as fields; h stores the value and re-enters runChannel passing itself last.
 */
package coroutine.state;

import channels.FlowChannel;
import channels.FlowSource;

public final class ChainContinuation extends sb.c_2 {
    public boolean closed;

    public ContinuationHandler handler;

    public FlowChannel channel;

    public Object value;

    public FlowSource source;

    public int label;

    public ChainContinuation(final qb.e_2 completion) {
        super(completion);

    }

    @Override
    public final Object h(final Object obj) {
        value = obj;
        // Only the sign bit is set and the low 31 bits are kept, so a label of 3 becomes
        // -2147483645.
        label |= Integer.MIN_VALUE;

        return ContinuationRunner.runChannel(null, null, false, this);
    }
}
