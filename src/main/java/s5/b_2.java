/*
 * b takes no arguments; it only signals that the task was cancelled.
 */
package s5;

/**
 * The app's listener of a cancelled task, moved into this package by the shrinker.
 */
public interface b_2 {
    void b();
}
