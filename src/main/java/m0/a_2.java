/*
 * g tints a drawable through Drawable.setTint with the given colour.
 */
package m0;

import android.graphics.drawable.Drawable;

/**
 * The app's drawable helper, moved into this package by the shrinker: g tints.
 */
public final class a_2 {
    public static void g(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}
