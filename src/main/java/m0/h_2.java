/*
 * A platform DrawableWrapper that also implements g; drawing and state calls pass through to the
 * wrapped drawable.
 */
package m0;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * The app's drawable wrapper, moved into this package by the shrinker.
 */
public class h_2 extends DrawableWrapper implements g {
    public h_2(Drawable drawable) {
        super(drawable);
    }
}
