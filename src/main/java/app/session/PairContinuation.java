/*
 * Continuation frame that stores the value it is resumed with, sets the sign bit of label and
 * re-enters owner.resolve with itself, so resolve can read result and label from this frame.
 */
package app.session;

import continuation.ContinuationFrame;

public final class PairContinuation extends ContinuationFrame {
    public ChoiceClickListener receiver;
    public Object result;
    public int label;
    public final ChoiceClickListener owner;

    public PairContinuation(ChoiceClickListener owner, ContinuationFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and leaves the other bits of label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolve(this);
    }
}
