/*
 * Shared typeface maker; g builds its result from the default typeface and the style alone, so
 * Typeface.BOLD yields the default bold face whatever fonts are passed.
 */
package l0;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typeface maker, moved into this package by the shrinker: a the instance, g makes a typeface of fonts.
 */
public class g {
    public static final g a = new g();

    public Typeface g(Context context, Object[] fonts, int style) {
        return Typeface.create(Typeface.DEFAULT, style);
    }
}
