/*
 * Holds the given Context in a final field that is set once.
 */
package z2;

import android.content.Context;

/**
 * The app's privacy sandbox client of a context, moved into this package by the shrinker.
 */
public final class a_2 {
    public final Context context;

    public a_2(Context context) {
        this.context = context;
    }
}
