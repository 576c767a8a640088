package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for com.google.android.material.navigation.NavigationView: a FrameLayout. */
public class NavigationView extends FrameLayout {
    public NavigationView(Context context, AttributeSet attrs) {
        // Inflates no menu or header, unlike the library's view.
        super(context, attrs);
    }
}
