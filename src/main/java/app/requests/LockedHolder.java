/*
 * Pairs an executor with a listener typed only as Object. Callers synchronize on the final lock,
 * and listener stays mutable so it can be cleared.
 */
package app.requests;

import java.util.concurrent.Executor;

/**
 * A task listener with the runner it is told on; lock guards it, and clearing it lets it go.
 */
public class LockedHolder {
    public final Object lock = new Object();
    public final Executor runner;
    public Object listener;

    public LockedHolder(Executor runner, Object listener) {
        this.runner = runner;
        this.listener = listener;
    }
}
