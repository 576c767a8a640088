/*
 * Sets the view's single click listener, replacing any earlier one.
 */
package app.view;

import android.view.View;

/**
 * Attaches a click listener to a view.
 */
public final class ViewHelper {
    public static void setListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
