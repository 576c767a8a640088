package m0;

/**
 * The app's wrapped drawable, moved into this package by the shrinker.
 */
public interface g {
}
