/*
 * Forwards each global layout pass of the view tree to the slider by calling its O() method, using
 * the slider given to the constructor.
 */
package com.google.android.material.slider;

import android.view.ViewTreeObserver;

public final class c_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseSlider a;

    public c_2(BaseSlider baseSlider) {
        this.a = baseSlider;
    }

    @Override
    public final void onGlobalLayout() {
        int i = BaseSlider.T4;
        this.a.O();
    }
}
