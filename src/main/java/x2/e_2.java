/*
 * Both readers return an empty string for a view that is not a TextView, so callers never receive
 * null.
 */
package x2;

import android.view.View;
import android.widget.TextView;

/**
 * The app's view text reader, moved into this package by the shrinker: i the text, g the hint.
 */
public final class e_2 {
    public static String i(View view) {
        // String.valueOf turns the CharSequence into a plain String, which drops any spans.
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
    }

    public static String g(View view) {
        if (!(view instanceof TextView)) return "";
        CharSequence hint = ((TextView) view).getHint();
        // A missing hint gives an empty string instead of null.
        return hint == null ? "" : hint.toString();
    }
}
