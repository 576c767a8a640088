/*
 * Callback interface: k receives a view with its insets and returns the insets passed on.
 */
package t0;

import android.view.View;

/**
 * The app's listener for the window insets of a view, moved into this package by the shrinker: it gets the insets
 * and hands back those left for the children.
 */
public interface o_2 {
    s1_2 k(View view, s1_2 insets);
}
