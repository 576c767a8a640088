package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout: a FrameLayout, with the Behavior type its children's behaviours extend. */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, so none of the library's Behavior callbacks exist.
     */
    public abstract static class Behavior<V extends View> {
    }
}
