/*
 * Pairs a platform WindowInsets with a p1_2 reader that the constructor builds once over the same
 * object.
 */
package t0;

import android.view.WindowInsets;

/**
 * The app's window insets of a view, moved into this package by the shrinker; a reads them by type.
 */
public final class s1_2 {
    public final p1_2 a;
    public final WindowInsets insets;

    public s1_2(WindowInsets insets) {
        this.insets = insets;
        this.a = new p1_2(insets);
    }
}
