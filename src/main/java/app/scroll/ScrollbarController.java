package app.scroll;

import android.animation.ValueAnimator;

/**
 * A fading scrollbar: animator drives its alpha; animationState 1 shown, 2 fading out, 3 hidden.
 */
public final class ScrollbarController {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public int animationState;
}
