/*
 * Each frame sets the stored LayoutParams width from startWidth and delta scaled by time, then
 * asks ClickAction's fifth view for a new layout.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.ui.ClickAction;

/** Width animation of ClickAction's progress layout (its fifth): shrinks by delta when shrink is set, else grows. */
public final class SlideAnimation extends Animation {
    final ClickAction owner;
    final ViewGroup.LayoutParams params;
    final int startWidth;
    final boolean shrink;
    final int delta;

    public SlideAnimation(ClickAction owner, ViewGroup.LayoutParams params, int startWidth, boolean shrink, int delta) {
        this.owner = owner;
        this.params = params;
        this.startWidth = startWidth;
        this.shrink = shrink;
        this.delta = delta;
    }

    @Override
    protected void applyTransformation(float time, Transformation t) {
        // Example: startWidth 200, delta 80, shrink set: time 0.5 gives 160 and time 1.0 gives
        // 120; the cast truncates.
        params.width = startWidth + (int) ((shrink ? -delta : delta) * time);
        ((View) owner.fifth).requestLayout();
    }
}
