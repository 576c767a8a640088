/*
 * Animator listener that sets the ATrain8 answer field's text size to each animated value, and
 * every kind runs the same code. The value is cast to Float, so the animator must produce floats;
 * setTextSize(float) reads them as scaled pixels.
 */
package app.ui.handlers;

import android.animation.ValueAnimator;

import com.torrefen.ATrain8;

public final class TrainTextSizeListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ATrain8 train;


    public TrainTextSizeListener(ATrain8 train, int kind) {
        this.kind = kind;
        this.train = train;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        switch (kind) {
            case 0:
                int animatedValue = ATrain8.DEFAULT_STATE;
                train.getClass();
                float textSize = (Float) anim.getAnimatedValue();
                train.etAnswer.setTextSize(textSize);
                break;
            default:
                int val2 = ATrain8.DEFAULT_STATE;
                train.getClass();
                float textSize2 = (Float) anim.getAnimatedValue();
                train.etAnswer.setTextSize(textSize2);
                break;
        }
    }
}
