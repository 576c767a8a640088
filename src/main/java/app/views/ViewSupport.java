/*
 * Requests a new layout pass and a redraw; both happen on a later frame.
 */
package app.views;

import android.view.View;

/**
 * Lays a view out and draws it again.
 */
public final class ViewSupport {
    public static void refresh(View view) {
        view.requestLayout();
        view.invalidate();
    }
}
