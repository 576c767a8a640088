/*
 * Animator listener that, when an animation ends, resets animateShowText on the given
 * TextViewPartShow; start, cancel and repeat do nothing, and both switch branches set the same
 * flag.
 */
package app.items;

import android.animation.Animator;

import com.torrefen.view.TextViewPartShow;

public final class ShowAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final TextViewPartShow view;

    public ShowAnimatorListener(TextViewPartShow tv, int mode)
    {
        this.mode = mode;
        this.view = tv;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    // every mode clears the animation flag when finished
    @Override
    public void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                view.animateShowText = false;
                break;
            default:
                view.animateShowText = false;
        }
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the flag is still cleared.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
