/*
 * Runs the reveal animation of the slider's value labels. On each animator frame it reads the
 * animated float and applies it to every label drawable in the slider's list. Both reveal scales
 * are set to that value, and opacity is derived from it through AnimationMath.lerp. Each label is
 * then invalidated, and the slider is asked to redraw on the next animation frame.
 */
package com.google.android.material.slider;

import android.animation.ValueAnimator;

import java.util.ArrayList;

import animation.AnimationMath;
import label.LabelDrawable;

public final class a_2 implements ValueAnimator.AnimatorUpdateListener {
    public final BaseSlider a;

    public a_2(BaseSlider baseSlider) {
        this.a = baseSlider;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = BaseSlider.T4;
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        BaseSlider baseSlider = this.a;
        ArrayList labels = baseSlider.l;
        int size = labels.size();
        for (int index = 0; index < size; index++) {
            LabelDrawable label = (LabelDrawable) labels.get(index);
            label.revealScaleX = floatValue;
            label.revealScaleY = floatValue;
            label.labelOpacity = AnimationMath.lerp(0.0f, 1.0f, 0.19f, 1.0f, floatValue);
            label.invalidateSelf();
        }
        baseSlider.postInvalidateOnAnimation();
    }
}
