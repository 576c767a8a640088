/*
 * Touch listener for the painter's thickness strip; owner is cast to APainter on every event.
 */
package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;

import com.torrefen.APainter;

/**
 * The app's touch listener, moved into this package by the shrinker. Mode 1: dragging on the painter's thickness
 * strip moves its marker to the finger, centred on it, and sets the pen width from where it stands.
 */
public final class t1_2 implements View.OnTouchListener {
    public final int mode;
    public final Object owner;

    public t1_2(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        APainter painter = (APainter) owner;
        // Half the strip layout's height is subtracted from the touch y, so a touch at y 150 on a
        // 100-pixel layout gives level 100. Every event type, move and up included, sets the
        // level.
        painter.setThickLevel((int) (event.getY() - painter.thickLevelLayout.getHeight() / 2f));
        painter.updateStrokeWidth();
        // Consuming every event keeps the rest of the gesture coming to this view after the down.
        return true;
    }
}
