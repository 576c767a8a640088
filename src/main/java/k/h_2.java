/*
 * A MenuInflater subclass that adds nothing; it inflates menus for the given context.
 */
package k;

import android.content.Context;
import android.view.MenuInflater;

/**
 * The app's menu inflater, moved into this package by the shrinker.
 */
public class h_2 extends MenuInflater {
    public h_2(Context context) {
        super(context);
    }
}
