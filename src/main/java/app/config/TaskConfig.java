/*
 * Holds two final fields that the constructor sets once: the kind number and the retry Backoff.
 */
package app.config;

import app.retry.Backoff;

/**
 * The settings of a stored component: its kind and how a failed read is retried.
 */
public final class TaskConfig {
    public final int kind;
    public final Backoff backoff;

    public TaskConfig(int kind, Backoff backoff) {
        this.kind = kind;
        this.backoff = backoff;
    }
}
