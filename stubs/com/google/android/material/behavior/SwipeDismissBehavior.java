package com.google.android.material.behavior;

import android.view.View;

/** Stand-in for com.google.android.material.behavior.SwipeDismissBehavior under the shrunk names the code calls. */
public class SwipeDismissBehavior<V extends View> {
    /** The swipe direction. */
    public int e;
    /** The dismiss listener. */
    public OnDismissListener b;

    public boolean canSwipeDismissView(View view) {
        return true;
    }

    public interface OnDismissListener {
        /** onDismiss */
        void a(View view);
    }
}
