/*
 * Static wrapper over View.requestApplyInsets, so the view is handed fresh insets again.
 */
package t0;

import android.view.View;

/**
 * The app's view helper, moved into this package by the shrinker.
 */
public final class a0_2 {

    /** Asks for the window insets to be sent to the view again. */
    public static void c(View view) {
        view.requestApplyInsets();
    }
}
