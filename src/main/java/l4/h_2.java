/*
 * One step to run against the event store, returning any result.
 */
package l4;

/**
 * The app's unit of work on the event store, moved into this package by the shrinker.
 */
public interface h_2 {
    Object execute();
}
