/*
 * Single-method interface: b takes a view and returns a boolean.
 */
package u0;

import android.view.View;

/**
 * The app's accessibility command on a view, moved into this package by the shrinker; b performs it.
 */
public interface r_2 {
    boolean b(View view);
}
