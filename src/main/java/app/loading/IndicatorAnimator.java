/*
 * Holds animation state for one indicator segment. updateFraction stores the new fraction here and
 * in segmentState.startFraction. It picks two neighbouring entries of the int array spec.d,
 * wrapping at the end, and passes them with a fraction derived from the indicator index to
 * ColorUtil.interpolateColor. The result goes into segmentState.colorIndex, and the drawable, if
 * any, is asked to redraw.
 */
package app.loading;

import android.animation.ObjectAnimator;

import androidx.appcompat.widget.q2;

import app.color.ColorUtil;
import app.dispatch2.ColorPalette;
import app.indicator.IndicatorSettings;

import com.google.android.gms.internal.measurement.y3_2;
import com.google.android.material.loadingindicator.LoadingIndicatorSpec;

public final class IndicatorAnimator {
    public static final q2 ANIMATION_FRACTION = new q2(Float.class, "animationFraction", 15);
    public static final ColorPalette ANIMATION_TYPE = new ColorPalette(1);

    public IndicatorSettings colorProvider;
    public LoadingIndicatorSpec spec;
    public ObjectAnimator animator;
    public float startFraction;
    public float fraction;
    public IndicatorDrawable drawable;
    public int indicatorIndex;
    public SegmentState segmentState;

    public final void updateFraction(float value) {
        fraction = value;
        segmentState.startFraction = value;

        // indicatorIndex must be at least 1, because a negative remainder would index below zero.
        // Example: with 3 entries and indicatorIndex 3, colorIndex is 2, firstColorIndex 2 and
        // secondColorIndex (2 + 1) % 3 = 0.
        final int colorIndex = indicatorIndex - 1;
        final int[] colors = spec.d;

        final int firstColorIndex = colorIndex % colors.length;
        final int secondColorIndex = (firstColorIndex + 1) % colors.length;

        final int firstColor = colors[firstColorIndex];
        final int secondColor = colors[secondColorIndex];

        final float localFraction = y3_2.b(value - colorIndex, 0f, 1f);

        segmentState.colorIndex = ColorUtil.interpolateColor(localFraction, firstColor, secondColor);

        if (drawable != null) {
            drawable.invalidateSelf();
        }
    }

}
