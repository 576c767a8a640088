/*
 * Resolves a colour resource to its int value through Context.getColor, which applies the
 * context's theme.
 */
package j0;

import android.content.Context;

/**
 * The app's context helper, moved into this package by the shrinker: a gives a colour.
 */
public final class b_2 {
    public static int a(Context context, int colorId) {
        return context.getColor(colorId);
    }
}
