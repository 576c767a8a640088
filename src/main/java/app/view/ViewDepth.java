/*
 * Returns the view's z, its elevation plus translationZ.
 */
package app.view;

import android.view.View;

/** The depth of a view on screen, for ordering views topmost first. */
public final class ViewDepth {
    public static float getZ(View view) {
        return view.getZ();
    }
}
