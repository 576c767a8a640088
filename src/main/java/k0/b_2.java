/*
 * j stores the loaded typeface in the field, replacing any earlier one, for later reads.
 */
package k0;

import android.graphics.Typeface;

/**
 * The app's font request callback, moved into this package by the shrinker: j receives the loaded typeface.
 */
public class b_2 {
    public Typeface typeface;

    public void j(Typeface typeface) {
        this.typeface = typeface;
    }
}
