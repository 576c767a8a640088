/*
 * i receives the whole finished task, while f receives a result and returns a p_2 for the next
 * step. Both may throw checked exceptions.
 */
package s5;

import com.google.android.gms.tasks.Task;

/**
 * The app's continuation of a task, moved into this package by the shrinker: i takes the finished
 * task, f the result of a successful one and gives the next task.
 */
public interface g {
    Object i(Task task) throws Exception;

    p_2 f(Object result) throws Exception;
}
