/*
 * Forwards each view-tree scroll change to the slider by calling its O() method, using the slider
 * reference given to the constructor.
 */
package com.google.android.material.slider;

import android.view.ViewTreeObserver;

public final class b_2 implements ViewTreeObserver.OnScrollChangedListener {
    public final BaseSlider a;

    public b_2(BaseSlider baseSlider) {
        this.a = baseSlider;
    }

    @Override
    public final void onScrollChanged() {
        int i = BaseSlider.T4;
        this.a.O();
    }
}
