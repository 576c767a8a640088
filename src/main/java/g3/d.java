/*
 * Singleton holder: a is created once, when the class loads.
 */
package g3;

/**
 * The app's event deactivation manager, moved into this package by the shrinker; a the instance.
 */
public final class d {
    public static final d a = new d();
}
