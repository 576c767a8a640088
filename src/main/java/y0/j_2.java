/*
 * The field a is final, so its Rect, which starts empty, is changed in place and never replaced.
 */
package y0;

import android.graphics.Rect;

/**
 * The app's highlight bounds of a hint overlay, moved into this package by the shrinker.
 */
public final class j_2 {
    public final Rect a = new Rect();
}
