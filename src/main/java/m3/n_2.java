/*
 * g clears action before running it, so a nested or repeated call does nothing until a new action
 * is set.
 */
package m3;

/**
 * The app's deferred step, moved into this package by the shrinker: g runs its action once.
 */
public class n_2 {
    public Runnable action;

    public static void g(n_2 step) {
        Runnable pending = step.action;
        step.action = null;
        if (pending != null) {
            pending.run();
        }
    }
}
