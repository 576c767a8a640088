/*
 * A single-value enum, which callers compare by identity to detect an unfinished step.
 */
package rb;

/**
 * The app's continuation markers, moved into this package by the shrinker: a step that returns COROUTINE_SUSPENDED
 * has not finished and will be resumed later.
 */
public enum a_2 {
    COROUTINE_SUSPENDED
}
