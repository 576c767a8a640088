package com.google.android.material.transformation;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** Stand-in for com.google.android.material.transformation.ExpandableBehavior: its state and state-change hook. */
public abstract class ExpandableBehavior extends CoordinatorLayout.Behavior<View> {
    /** Current state. */
    public int a;

    public abstract boolean onExpandedStateChange(View dependency, View child, boolean expanded, boolean animated);
}
