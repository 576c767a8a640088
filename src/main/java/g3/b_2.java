package g3;

/**
 * The app's settings of a job, moved into this package by the shrinker.
 */
public class b_2 {
}
