package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.dispatch.DragHelper;

/** Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior: its state. */
public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /** Current state (2 settling). */
    public int Z = 4;

    /** Drag helper of the sheet; none until the sheet is dragged. */
    public DragHelper P3;

    public void setStateInternal(int state) {
        // Only stores the state; the library's method also notifies the state callbacks.
        Z = state;
    }
}
