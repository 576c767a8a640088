/*
 * Gives a hint overlay its anchor point just under a view, in window coordinates.
 */
package k2;

import android.graphics.Point;
import android.view.View;

/**
 * A hint overlay's target given by a view: the point is the middle of its bottom edge.
 */
public final class t_2 implements z3.a_2 {
    public final View view;

    public t_2(View view) {
        this.view = view;
    }

    @Override
    public Point b() {
        int[] at = new int[2];
        this.view.getLocationInWindow(at);
        // A view at (100, 200) that is 50 × 20 px gives (125, 220).
        return new Point(at[0] + this.view.getWidth() / 2, at[1] + this.view.getHeight());
    }
}
