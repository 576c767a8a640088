/*
 * Places views immediately through offset calls, with no animation, so a caller polling for
 * settling gets false on the first check.
 */
package app.dispatch;

import android.view.View;

/**
 * The app's drag helper for drawers and sheets: moves a view to where it has to settle. It moves it at once, so it
 * is never still settling afterwards.
 */
public final class DragHelper {
    /** Width of the edge that starts a drag, in pixels. */
    public int o;

    public DragHelper(int edgeSize) {
        this.o = edgeSize;
    }

    public final boolean isSettling() {
        return false;
    }

    /** Moves the view to left, top; true while it still settles. */
    public final boolean u(View view, int left, int top) {
        // Offsets by the difference from the current edge, e.g. left 100 with getLeft 40 shifts
        // the view by 60.
        view.offsetLeftAndRight(left - view.getLeft());
        view.offsetTopAndBottom(top - view.getTop());
        return false;
    }
}
