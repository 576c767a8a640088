package x2;

import android.view.View;

/**
 * The app's filter of private views, moved into this package by the shrinker: b is true for views whose text must not
 * be read (password fields).
 */
public final class d {
    public static boolean b(View view) {
        if (!(view instanceof android.widget.TextView)) return false;
        int type = ((android.widget.TextView) view).getInputType();
        int variation = type & android.text.InputType.TYPE_MASK_VARIATION;
        switch (type & android.text.InputType.TYPE_MASK_CLASS) {
            case android.text.InputType.TYPE_CLASS_TEXT:
                return variation == android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        || variation == android.text.InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
            case android.text.InputType.TYPE_CLASS_NUMBER:
                return variation == android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD;
            default:
                return false;
        }
    }
}
