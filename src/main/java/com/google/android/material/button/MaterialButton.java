/*
 * A Button that owns a Helper holding an optional Shape, plus an inset x. Calling q writes x as
 * equal left and right padding and keeps the current top and bottom padding. Helper.a returns the
 * stored shape whatever flag it gets, and Shape.j returns its size.
 */
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The material button, as the app's shrunk code reads it: w and y whether it has a shaped background, d_2 its
 * background helper (a gives the shape), x the inset computed from the shape, q applies it.
 */
public class MaterialButton extends Button {
    public boolean w;
    public boolean y;
    public int x;
    public final Helper d_2 = new Helper();

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void q() {
        // Example: with x = 12 and top and bottom padding of 8, the padding becomes 12, 8, 12, 8;
        // x must already hold the wanted inset when q runs.
        setPadding(x, getPaddingTop(), x, getPaddingBottom());
    }

    /** The background helper: a gives its shape (null: none). */
    public static final class Helper {
        public Shape shape;

        public Shape a(boolean surface) {
            // The surface flag is ignored; null means no shape has been set.
            return shape;
        }
    }

    /** A background shape: j its corner size. */
    public static final class Shape {
        public int size;

        public int j() {
            return size;
        }
    }
}
