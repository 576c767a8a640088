/*
 * b is true only for a TextView whose inputType has the TYPE_TEXT_VARIATION_PASSWORD bit set;
 * every other View gives false.
 */
package x2;

import android.view.View;

/**
 * The app's filter of private views, moved into this package by the shrinker: b is true for views whose text must not
 * be read (password fields).
 */
public final class d {
    public static boolean b(View view) {
        return view instanceof android.widget.TextView
                && (((android.widget.TextView) view).getInputType() & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
    }
}
