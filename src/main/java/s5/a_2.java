/*
 * d is called with the exception that made the task fail.
 */
package s5;

/**
 * The app's listener of a failed task, moved into this package by the shrinker.
 */
public interface a_2 {
    void d(Exception e);
}
