package d4;

/**
 * The app's settings provider of the crash reporter, moved into this package by the shrinker.
 */
public class s_2 {
}
