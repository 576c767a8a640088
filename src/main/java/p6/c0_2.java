/*
 * Reads the view's resolved layout direction and compares it with LAYOUT_DIRECTION_RTL, so every
 * other value counts as left to right.
 */
package p6;

import android.view.View;

/**
 * The app's view layout helper, moved into this package by the shrinker.
 */
public final class c0_2 {

    /** Whether the view is laid out right to left. */
    public static boolean j(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
