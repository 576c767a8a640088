/*
 * Runs the stored action at most once. It is cleared before running, so a repeated or re-entrant
 * a() call finds null.
 */
package io.appmetrica.analytics.impl;

/**
 * The app's posted analytics step, moved into this package by the shrinker: a runs its action once.
 */
public class e_2 {
    public Runnable action;

    public void a() {
        Runnable pending = action;
        action = null;
        if (pending != null) {
            pending.run();
        }
    }
}
