/*
 * Hands out a dispatcher's executor, so submitted work runs where that dispatcher runs it.
 */
package app.concurrent;

import java.util.concurrent.Executor;

import coroutine.Dispatcher;

/**
 * Scopes of background work.
 */
public final class Tasks {

    /** The scope that runs its work on the dispatcher. */
    public static Executor of(Dispatcher dispatcher) {
        return dispatcher.executor;
    }
}
