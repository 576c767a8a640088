/*
 * A one-method interface taking a Task of any result type and returning an Object.
 */
package b4;

import com.google.android.gms.tasks.Task;

/**
 * The app's continuation of a finished Play services task, moved into this package by the shrinker.
 */
public interface d {
    Object i(Task<?> task);
}
