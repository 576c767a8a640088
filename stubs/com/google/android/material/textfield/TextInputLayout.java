package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for com.google.android.material.textfield.TextInputLayout: a vertical LinearLayout with its end icon part. */
public class TextInputLayout extends LinearLayout {
    public final EndCompoundLayout c = new EndCompoundLayout();

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
