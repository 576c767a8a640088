/*
 * Maps an input fraction through a table of evenly spaced samples. Inputs at or beyond 0 and 1
 * return 0 or 1. Inside that range, the two neighbouring samples and the fractional weight between
 * them are passed to StringUtils.interpolate.
 */
package app.interpolation;

import android.view.animation.Interpolator;

import app.text.StringUtils;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1) {
            return 1;
        }

        if (input <= 0f) {
            return 0f;
        }

        // Needs at least two samples. The min keeps position + 1 in range. Example: with 5 values,
        // step is 0.25; input 0.6 gives position min(2, 3) = 2, quantized 0.5 and weight 0.4.
        final int position = Math.min((int)(input * ((values.length - 1))), values.length - 2);

        final float quantized = position * step;
        final float difference = input - quantized;
        final float weight = difference / step;

        return StringUtils.interpolate(values[position + 1], values[position], weight, values[position]);
    }
}
