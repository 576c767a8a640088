package x4;

/**
 * The app's key of an API's connection, moved into this package by the shrinker.
 */
public final class a_2 {
}
