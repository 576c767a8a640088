/*
 * onSuccess receives the task's result value, untyped.
 */
package s5;

/**
 * The app's listener of a task's result, moved into this package by the shrinker.
 */
public interface e_2 {
    void onSuccess(Object result);
}
