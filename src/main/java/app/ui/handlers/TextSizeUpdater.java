/*
 * Feeds each frame of a float ValueAnimator into the text size of the training answer field; both
 * action codes do the same.
 */
package app.ui.handlers;

import android.widget.EditText;

import com.torrefen.ATrain4;

public final class TextSizeUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final int action;
    public final ATrain4 train;

    public TextSizeUpdater(ATrain4 train, int action) {
        this.action = action;
        this.train = train;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator animator) {
        int action = this.action;
        ATrain4 train = this.train;

        switch (action) {
            case 0:
                int mode = ATrain4.MODE_DEFAULT;
                train.getClass();
                // The animated value is cast to Float, so the animator must be built from floats;
                // setTextSize reads it in sp, so going from 24 to 18 gives 21 sp halfway.
                float animatedValue = ((Float) animator.getAnimatedValue()).floatValue();
                EditText editText = train.answerInput;
                editText.setTextSize(animatedValue);
                return;
            default:
                int otherMode = ATrain4.MODE_DEFAULT;
                train.getClass();
                float animatedValue2 = ((Float) animator.getAnimatedValue()).floatValue();
                EditText anotherView = train.answerInput;
                anotherView.setTextSize(animatedValue2);
        }
    }
}
