/*
 * Holds an optional Runnable; the static a runs the given tap's action and does nothing while
 * action is null.
 */
package androidx.activity;

/**
 * The app's tap action, moved into this package by the shrinker: a runs its action.
 */
public class m_2 {
    public Runnable action;

    public static void a(m_2 tap) {
        if (tap.action != null) {
            tap.action.run();
        }
    }
}
