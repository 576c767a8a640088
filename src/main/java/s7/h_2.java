package s7;

/**
 * The app's future of a submitted call, moved into this package by the shrinker.
 */
public class h_2 extends u.h_2 {
}
