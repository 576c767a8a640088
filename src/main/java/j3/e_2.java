/*
 * Keeps one activity only weakly, so holding this object never keeps the activity from being
 * collected; a.get() then gives null.
 */
package j3;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The app's screen text indexer of one activity, moved into this package by the shrinker: a the activity.
 */
public class e_2 {
    public final WeakReference<Activity> a;

    public e_2(Activity activity) {
        a = new WeakReference<>(activity);
    }
}
