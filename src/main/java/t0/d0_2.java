/*
 * Static lookup that wraps a view's current root insets in an s1_2.
 */
package t0;

import android.view.View;
import android.view.WindowInsets;

/**
 * The app's view helper, moved into this package by the shrinker.
 */
public final class d0_2 {

    /** The window insets the view got last, or null while it has none. */
    public static s1_2 a(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        // getRootWindowInsets gives null while the view is not attached, so callers must check for
        // null before reading a.
        return insets == null ? null : new s1_2(insets);
    }
}
