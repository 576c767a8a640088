package y4;

/**
 * The app's account accessor of Play services, moved into this package by the shrinker.
 */
public interface g {
}
