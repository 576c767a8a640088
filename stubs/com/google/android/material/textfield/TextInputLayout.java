package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for com.google.android.material.textfield.TextInputLayout: a vertical LinearLayout with its end icon part. */
public class TextInputLayout extends LinearLayout {
    public final EndCompoundLayout c = new EndCompoundLayout();
    /** The frame holding the edit text (laid out again when the field changes). */
    public final android.widget.FrameLayout e_3;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        e_3 = new android.widget.FrameLayout(context);
        addView(e_3);
    }
}
