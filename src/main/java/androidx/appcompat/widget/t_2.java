/*
 * Shows download progress in a dialog that the constructor itself opens. E() takes a step and a
 * max, writes them as text and animates the bar through D(). The bar counts in hundredths of a
 * step, so the animation moves smoothly between whole steps.
 */
package androidx.appcompat.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's download progress window, moved into this package by the shrinker: a bar and a "step / max" text in a
 * dialog that shows at once and stays until the screen dismisses it.
 */
public final class t_2 {
    /** The last max. */
    public int a;
    public final Dialog b;
    public final ProgressBar c;
    public final TextView e_3;
    public final Activity f;

    public t_2(Activity activity, Context context) {
        f = activity;
        e_3 = new TextView(context);
        // The horizontal style gives a determinate bar; the default style is an indeterminate
        // spinner.
        c = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(e_3);
        layout.addView(c);
        b = new Dialog(activity);
        b.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can't be cancelled, so back presses and outside taps leave it open; only
        // dismissing b closes it.
        b.setCancelable(false);
        b.setContentView(layout);
        b.show();
    }

    /** Shows step of max. */
    public final void E(int step, int max) {
        a = max;
        e_3.setText(step + " / " + max);
        // Max is scaled by 100 to match D's scaled progress; for example, step 3 of 10 targets 300
        // of 1000.
        c.setMax(max * 100);
        D(c, step);
    }

    /** Moves the bar to the step in 200 ms; the tag keeps a second call for the same step from restarting it. */
    public static void D(ProgressBar bar, int step) {
        // Returns early when the bar already sits at the target, or when an animation toward that
        // step was already started. A tag that is not an Integer counts as -1.
        if (bar.getProgress() == step * 100 || step == (bar.getTag() instanceof Integer ? (Integer) bar.getTag() : -1)) return;
        bar.setTag(step);
        // The animation starts from the current progress, even mid-animation, so a new step
        // carries on from where the bar is.
        ObjectAnimator animator = ObjectAnimator.ofInt(bar, "progress", bar.getProgress(), step * 100);
        animator.setDuration(200L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
