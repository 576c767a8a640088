package u0;

/**
 * The app's header or footer view of a list, moved into this package by the shrinker.
 */
public class h_2 {
}
