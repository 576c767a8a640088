package s2;

/**
 * The app's result of the login activity, moved into this package by the shrinker.
 */
public class h_2 {
}
