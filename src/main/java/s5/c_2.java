/*
 * onComplete receives the task itself, so the listener reads the outcome from it.
 */
package s5;

import com.google.android.gms.tasks.Task;

/**
 * The app's listener of a finished task, moved into this package by the shrinker.
 */
public interface c_2 {
    void onComplete(Task task);
}
