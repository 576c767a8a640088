/*
 * Cleans up after the label animation ends by removing every label drawable in the slider's list
 * from the overlay of the slider's content view. The content view is looked up through
 * ViewCompatUtil at each end event. When it is absent, no overlay is found and the labels are left
 * as they are.
 */
package com.google.android.material.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewOverlay;

import java.util.ArrayList;

import label.LabelDrawable;
import views.ViewCompatUtil;

public final class e_2 extends AnimatorListenerAdapter {
    public final BaseSlider a;

    public e_2(BaseSlider baseSlider) {
        this.a = baseSlider;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        int i = BaseSlider.T4;
        BaseSlider baseSlider = this.a;
        View contentView = ViewCompatUtil.getContentView(baseSlider);
        ViewOverlay viewOverlay = null;
        if (contentView != null) {
            viewOverlay = contentView.getOverlay();
        }
        if (viewOverlay != null) {
            ArrayList labels = baseSlider.l;
            int size = labels.size();
            for (int index = 0; index < size; index++) {
                viewOverlay.remove((LabelDrawable) labels.get(index));
            }
        }
    }
}
