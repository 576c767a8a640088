/*
 * Callback for window insets: h gets the insets and the padding captured beforehand, and returns a
 * value of the same type as the insets it received.
 */
package p6;

import android.view.View;

/**
 * The app's window insets listener with the view's initial padding, moved into this package by the shrinker.
 */
public interface f0_2 {
    t0.s1_2 h(View view, t0.s1_2 insets, g0_2 initialPadding);
}
