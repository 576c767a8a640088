/*
 * Copies each animated Integer value into the width of the given layout params and reapplies them
 * to the view, so the view resizes on every animation frame.
 */
package com.google.android.material.appbar;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's animator listener, moved into this package by the shrinker. Mode 1: each animated value becomes the
 * width of the view.
 */
public final class c_2 implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ViewGroup.LayoutParams params;
    public final View view;

    public c_2(int mode, ViewGroup.LayoutParams params, View view) {
        this.mode = mode;
        this.params = params;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an animator that produces Integer values, such as one from
        // ValueAnimator.ofInt; calling setLayoutParams is what makes the changed width trigger a
        // new layout.
        params.width = (Integer) animator.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
