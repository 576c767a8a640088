package com.google.android.material.navigationrail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for com.google.android.material.navigationrail.NavigationRailView: a FrameLayout with its per-side fitsSystemWindows choices. */
public class NavigationRailView extends FrameLayout {
    /** Top, bottom and start padding from the system insets; null follows fitsSystemWindows. */
    public Boolean l;
    public Boolean m;
    public Boolean n;

    /**
     * No window insets are applied here; the library's rail pads itself from them.
     */
    public NavigationRailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
