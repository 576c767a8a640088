/*
 * Reacts to the end of an animation by posting DeferredActionRunnable onto a new Handler, with
 * code 8 for action 0 and code 11 for any other action. The cancel, repeat and start callbacks do
 * nothing for every action. Posting, instead of running inline, puts the work after the animator's
 * own end callback has returned.
 */
package app.ui.handlers;

import android.animation.Animator;
import android.app.Activity;
import android.os.Handler;

public final class AnimatorEndListener implements Animator.AnimatorListener {
    public final int action;
    public final Activity activity;

    public AnimatorEndListener(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (action) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        switch (action) {
            case 0:
                // A Handler built without arguments binds to the calling thread's looper, so the
                // runnable runs on the thread that ended the animation.
                Handler handler = new Handler();
                handler.post(new DeferredActionRunnable(8, this));

                return;
            default:
                Handler handler2 = new Handler();
                handler2.post(new DeferredActionRunnable(11, this));

                return;
        }

    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (action) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (action) {
            case 0:
                return;
            default:
                return;
        }
    }
}
