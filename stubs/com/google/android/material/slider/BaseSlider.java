package com.google.android.material.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/** Stand-in for com.google.android.material.slider.BaseSlider: the members its listeners in src use. */
public abstract class BaseSlider extends View {
    /** Default style resource (none here). */
    public static int T4;
    /** Value labels shown over the thumbs. */
    public final ArrayList l = new ArrayList();
    /** Index of the focused thumb, -1 for none. */
    public int m4 = -1;

    public BaseSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Updates the labels after the view moved: redraws the slider. */
    public void O() {
        invalidate();
    }
}
