/*
 * Runnable that sets the slider's m4 field to -1 and then invalidates the slider, so it redraws
 * with that value.
 */
package com.google.android.material.slider;

public final class d implements Runnable {
    public final BaseSlider a;

    public d(BaseSlider baseSlider) {
        this.a = baseSlider;
    }

    @Override
    public final void run() {
        this.a.m4 = -1;
        this.a.invalidate();
    }
}
