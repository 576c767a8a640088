package r2;

/**
 * The app's state kept by a holder, moved into this package by the shrinker.
 */
public class d {
}
