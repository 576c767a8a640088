/*
 * Continuation frame that records the resumed value, sets the sign bit of label and re-enters
 * owner.handle with a null first argument and itself.
 */
package app.session;

import continuation.ContinuationFrame;

public final class StateContinuation extends ContinuationFrame {
    public Object result;
    public int label;
    public final TagClickAction owner;

    public StateContinuation(TagClickAction owner, ContinuationFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handle(null, this);
    }
}
