package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.google.android.material.expandable.ExpandableWidgetHelper;

/** Stand-in for com.google.android.material.floatingactionbutton.FloatingActionButton: an ImageButton with its expanded state. */
public class FloatingActionButton extends ImageButton {
    public final ExpandableWidgetHelper l = new ExpandableWidgetHelper();

    public FloatingActionButton(Context context, AttributeSet attrs) {
        // Ignores Material attributes such as fabSize, unlike the library.
        super(context, attrs);
    }
}
