/*
 * An immutable pair of a View and a String name, both set once in the constructor.
 */
package w2;

import android.view.View;

/**
 * The app's matched view with its path name, moved into this package by the shrinker.
 */
public final class e_2 {
    public final View a;
    public final String b;

    public e_2(View view, String name) {
        a = view;
        b = name;
    }
}
