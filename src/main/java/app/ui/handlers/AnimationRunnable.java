/*
 * Runnable posted for an AStart screen that, depending on mode, either fades in the logotype or
 * moves the activity on to its next screen.
 */
package app.ui.handlers;

import android.view.animation.Animation;

import com.torrefen.AStart;

public final class AnimationRunnable implements Runnable {
    public final int mode;
    public final AStart activity;

    public AnimationRunnable(AStart activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int it = AStart.ZERO;
                int time = 500;
                int type = 0;
                // Mode 0 runs a FadeAnimation of type 0 for 500 ms on the activity's logotype
                // layout and returns without leaving the screen.
                Animation animation = new FadeAnimation(activity, type);
                animation.setDuration((long) time);
                activity.logotypeLayout.startAnimation(animation);
                return;
            }
            default: {
                int it2 = AStart.ZERO;
                // Any mode other than 0 ends up here and hands control to the activity's
                // openNextScreen.
                activity.openNextScreen();
            }
        }
    }
}
