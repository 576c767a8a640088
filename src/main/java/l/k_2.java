package l;

/**
 * The app's menu, moved into this package by the shrinker.
 */
public class k_2 {
}
