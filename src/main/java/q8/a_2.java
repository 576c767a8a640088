/*
 * A single-method listener: e is called with each event object.
 */
package q8;

/**
 * The app's listener of events, moved into this package by the shrinker.
 */
public interface a_2 {
    void e(b_2 event);
}
