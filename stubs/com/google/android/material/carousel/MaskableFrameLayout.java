package com.google.android.material.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for com.google.android.material.carousel.MaskableFrameLayout: a FrameLayout. */
public class MaskableFrameLayout extends FrameLayout {
    /** Unset resource id. */
    public static int h;

    /**
     * Draws children unclipped; the library's layout clips them to its mask shape.
     */
    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
