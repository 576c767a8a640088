/*
 * Lists the lifecycle events the dispatcher records, ON_ANY included.
 */
package androidx.lifecycle;

/**
 * The app's lifecycle events, moved into this package by the shrinker.
 */
public enum l_2 {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
}
