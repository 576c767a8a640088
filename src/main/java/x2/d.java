package x2;

import android.view.View;

/**
 * The app's filter of private views, moved into this package by the shrinker: b is true for views whose text must not
 * be read (password fields).
 */
public final class d {
    public static boolean b(View view) {
        int type = view instanceof android.widget.TextView ? ((android.widget.TextView) view).getInputType() : 0;
        int kind = type & (android.text.InputType.TYPE_MASK_CLASS | android.text.InputType.TYPE_MASK_VARIATION);
        return kind == (android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || kind == (android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || kind == (android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || kind == (android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
