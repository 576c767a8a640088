package f8;

/**
 * The app's settings of the crash reporter, moved into this package by the shrinker.
 */
public class c_2 {
}
