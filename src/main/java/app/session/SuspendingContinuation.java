/*
 * Continuation frame that records the resumed value, sets the sign bit of label and re-enters
 * owner.load with itself. The state and holder fields are not touched here.
 */
package app.session;

import continuation.ContinuationFrame;

import values.ValueHolder;

public final class SuspendingContinuation extends ContinuationFrame {
    public Object state;
    public ValueHolder holder;
    public Object result;
    public int label;
    public final SettingsLoader owner;

    public SuspendingContinuation(SettingsLoader owner, ContinuationFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
