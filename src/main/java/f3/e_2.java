/*
 * k returns the root view reached from the activity window's decor view, or null when the activity
 * or its window is null.
 */
package f3;

import android.app.Activity;
import android.view.View;

/**
 * The app's root view finder, moved into this package by the shrinker: k gives an activity's content root (null: none).
 */
public final class e_2 {
    public static View k(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().getDecorView().getRootView();
    }
}
