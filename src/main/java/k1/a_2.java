/*
 * Copies each newly reported system animation duration scale into the frame handler's g as it
 * changes, so g tracks the latest scale.
 */
package k1;

import android.animation.ValueAnimator;

/**
 * The app's listener of the system animation duration scale, moved into this package by the shrinker.
 */
public class a_2 implements ValueAnimator.DurationScaleChangeListener {
    public final b_2 handler;

    public a_2(b_2 handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(float scale) {
        handler.g = scale;
    }
}
