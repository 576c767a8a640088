/*
 * Gets an activity's root view through its window's decor view, with null for a null activity or a
 * missing window.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * View helpers.
 */
public final class ViewUtils {

    /** The root view of the activity's window, or null without one. */
    public static View getRootView(Activity activity) {
        if (activity == null) return null;
        Window window = activity.getWindow();
        return window == null ? null : window.getDecorView().getRootView();
    }
}
