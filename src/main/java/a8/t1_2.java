/*
 * Static helpers: k wraps a value in a PendingTask whose result is already set, and C returns such
 * a task with a null result. r and u resolve an attribute against the context's current theme, and
 * u turns a missing value into an IllegalArgumentException.
 */
package a8;

import android.content.Context;
import android.util.TypedValue;

import app.requests.PendingTask;

import java.util.List;

/**
 * The app's task factory, moved into this package by the shrinker: finished tasks; r and u resolve theme attributes.
 */
public final class t1_2 {

    /** A task already finished with the value. */
    public static PendingTask k(Object value) {
        PendingTask task = new PendingTask();
        task.result = value;
        return task;
    }

    /** A task that finishes when all the tasks have: they are finished when made, so it is too. */
    public static PendingTask C(List<?> tasks) {
        // The list is not read, so the result is null whatever the tasks held.
        return k(null);
    }

    /** The theme's value of the attribute, or null when the theme has none. */
    public static TypedValue r(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed, so value holds the final resource and
        // not a reference to another attribute.
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    /** The theme's value of the attribute a view of the class needs; a missing one is an error. */
    public static TypedValue u(Context context, String className, int attr) {
        TypedValue value = r(context, attr);
        // The message names the class and the numeric attribute id, so the missing theme attribute
        // can be found.
        if (value == null) throw new IllegalArgumentException(className + " requires a value for the attribute " + attr);
        return value;
    }
}
