/*
 * A function from a database object to a result value of any type.
 */
package m4;

/**
 * The app's function applied to the database, moved into this package by the shrinker.
 */
public interface b_2 {
    Object apply(Object database);
}
