/*
 * apply maps one untyped value to another, so callers cast the result.
 */
package s5;

/**
 * The app's transformer of a value, moved into this package by the shrinker.
 */
public interface d {
    Object apply(Object value);
}
