/*
 * An animatable float property over an IndicatorAnimator. get reads its fraction field and set
 * passes the new value to updateFraction, so an ObjectAnimator driving this property updates the
 * indicator on each frame. Both methods cast every object to IndicatorAnimator, whatever the mode.
 */
package androidx.appcompat.widget;

import android.util.Property;

import app.loading.IndicatorAnimator;

/**
 * The app's animated properties, moved into this package by the shrinker, by mode. Mode 15: the animation fraction
 * of a loading indicator's animator.
 */
public final class q2 extends Property<Object, Float> {
    public final int mode;

    public q2(Class<Float> type, String name, int mode) {
        super(type, name);
        this.mode = mode;
    }

    @Override
    public final Float get(Object object) {
        return ((IndicatorAnimator) object).fraction;
    }

    @Override
    public final void set(Object object, Float value) {
        ((IndicatorAnimator) object).updateFraction(value);
    }
}
