/*
 * Reads inset sizes out of a platform WindowInsets by type mask and returns them as a plain Sides
 * value of four ints.
 */
package t0;

import android.view.WindowInsets;

/**
 * The app's reader of window insets by type, moved into this package by the shrinker: 1 the status bars, 2 the
 * navigation bars (the WindowInsets.Type masks).
 */
public final class p1_2 {
    public final WindowInsets insets;

    public p1_2(WindowInsets insets) {
        this.insets = insets;
    }

    /** The insets of the types: a left, b top, c right, d bottom. */
    public final Sides f(int types) {
        // WindowInsets.getInsets(int) takes a mask, so types can be OR'ed, for example 1 | 2 = 3
        // for both bars at once.
        android.graphics.Insets sides = insets.getInsets(types);
        // Sides copies the four ints, so the result keeps no reference to the platform Insets
        // object.
        return new Sides(sides.left, sides.top, sides.right, sides.bottom);
    }

    /** Insets of the four sides, in pixels. */
    public static final class Sides {
        public final int a;
        public final int b;
        public final int c;
        public final int d;

        public Sides(int left, int top, int right, int bottom) {
            this.a = left;
            this.b = top;
            this.c = right;
            this.d = bottom;
        }
    }
}
