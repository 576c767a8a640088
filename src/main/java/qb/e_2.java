/*
 * One method: resumeWith is handed the value that the suspended step waited for.
 */
package qb;

/**
 * The app's continuation, moved into this package by the shrinker: a suspended step that is resumed with a result.
 */
public interface e_2 {
    void resumeWith(Object result);
}
