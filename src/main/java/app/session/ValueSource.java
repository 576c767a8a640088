/*
 * Exposes a nullable Boolean and Double, a fetch that takes a Continuation, and a ValueFlow.
 */
package app.session;

import coroutine.Continuation;

import flow.ValueFlow;

public interface ValueSource {
    Boolean getBoolean();

    Object fetchValue(Continuation continuation);

    ValueFlow getFlow();

    Double getDouble();
}
