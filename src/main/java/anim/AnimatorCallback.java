/*
 * Adapts animation end events to the step chain. Only onAnimationEnd is overridden, and a
 * cancelled animation still runs next, because cancelling also delivers the end callback.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import task.base.Step;

/**
 * Runs the next step of a word screen's chain when its fade-in ends (mode 1 AWordAdd, 2 AWordEdit);
 * a null step ends the chain.
 */
public final class AnimatorCallback extends AnimatorListenerAdapter {
    public final int mode;
    public final Object owner;
    public final Step next;

    public AnimatorCallback(int mode, Object owner, Step next) {
        this.mode = mode;
        this.owner = owner;
        this.next = next;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.next != null) {
            // The step runs on whatever thread delivers the animator's end callback.
            this.next.execute();
        }
    }
}
