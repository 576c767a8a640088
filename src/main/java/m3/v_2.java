/*
 * Plain settings holder; i is false until it is set.
 */
package m3;

/**
 * The app's fetched SDK settings, moved into this package by the shrinker; i whether updates are scheduled.
 */
public class v_2 {
    public boolean i;
}
