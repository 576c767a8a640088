/*
 * Offers one shared, stateless instance through DEFAULT and defines nothing else.
 */
package v4;

/**
 * The app's default values of a sparse int map, moved into this package by the shrinker: DEFAULT has none.
 */
public final class Defaults {
    public static final Defaults DEFAULT = new Defaults();
}
