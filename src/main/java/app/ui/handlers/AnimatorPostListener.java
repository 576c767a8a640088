/*
 * Once an animation ends, posts a DeferredActionRunnable through a new Handler, passing this
 * listener so the runnable can reach the stored activity, container and button. The mode picks the
 * runnable's selector: mode 0 posts selector 7, and every other mode posts selector 10. The
 * cancel, repeat and start callbacks do nothing for any mode.
 */
package app.ui.handlers;

import android.animation.Animator;
import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;

public final class AnimatorPostListener implements Animator.AnimatorListener {

    public final Activity activity;
    public final Button button;
    public final ViewGroup container;
    public final int mode;


    public AnimatorPostListener(final Activity activity, final ViewGroup container, final Button button, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.container = container;
        this.button = button;
    }

    @Override 
    public final void onAnimationCancel(final Animator animator) {
        switch (this.mode) {

        }

    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        switch (this.mode) {
            case 0:
                // Posting instead of running inline makes the work run after this end callback has
                // returned.
                new Handler().post(new DeferredActionRunnable(7, this));
                break;
            default:
                new Handler().post(new DeferredActionRunnable(10, this));
                break;
        }

    }

    @Override 
    public final void onAnimationRepeat(final Animator animator) {
        switch (this.mode) {

        }

    }

    @Override 
    public final void onAnimationStart(final Animator animator) {
        switch (this.mode) {

        }

    }

}
