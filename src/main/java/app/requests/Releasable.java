/*
 * A single no-argument method with nothing returned for callers to check.
 */
package app.requests;

/**
 * A task listener that lets go of what it holds when told.
 */
public interface Releasable {
    void release();
}
