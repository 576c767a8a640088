/*
 * Immutable holder of a retry count fixed at construction.
 */
package app.retry;

/**
 * How many times a failed read is tried again.
 */
public final class Backoff {
    public final int retries;

    public Backoff(int retries) {
        this.retries = retries;
    }
}
