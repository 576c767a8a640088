/*
 * Animates one frame of a layout change: the target view widens, the info layout's start padding
 * grows, and the target fades in. Each frame recomputes width, padding and alpha linearly from
 * interpolatedTime and reapplies the shared params to task.target. task.target is cast to
 * ViewGroup and task.extra to AUserInfo, so the task must carry those types.
 */
package app.auth;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.synch.AUserInfo;

import app.dictionary.MultiTask;

public final class PaddingWidthAnimation extends Animation {


    public final int baseWidth;
    public final int widthRange;
    public final int startPadding;
    public final int paddingRange;
    public final ViewGroup.LayoutParams params;

    public final MultiTask task;

    public PaddingWidthAnimation(final MultiTask task, final ViewGroup.LayoutParams params, final int baseWidth,
                                 final int widthRange, final int startPadding, final int paddingRange) {
        super();
        this.task = task;
        this.params = params;
        this.baseWidth = baseWidth;
        this.widthRange = widthRange;
        this.startPadding = startPadding;
        this.paddingRange = paddingRange;
    }


    @Override
    public final void applyTransformation(final float interpolatedTime, final Transformation t) {

                // Width moves linearly from baseWidth to baseWidth + widthRange; with base 100,
                // range 50 and time 0.5 it is 100 + 25 = 125.
                params.width = baseWidth + (int) (widthRange * interpolatedTime);

        ((AUserInfo) task.extra).getAppComponent().getAppUtils();
        final View infoLayout = ((AUserInfo) task.extra).infoLayout;
        infoLayout.setPaddingRelative(startPadding + (int) (paddingRange * interpolatedTime), infoLayout.getPaddingTop(), ((AUserInfo) task.extra).infoLayout.getPaddingRight(), ((AUserInfo) task.extra).infoLayout.getPaddingBottom());

                ((ViewGroup) task.target).setAlpha(interpolatedTime);

                // On the last frame the width is set to the exact end value, so truncation by the
                // int cast can't leave it short.
                if (interpolatedTime >= 1f) {
                    params.width = baseWidth + widthRange;

                    ((ViewGroup) task.target).setAlpha(1f);

            }

            ((ViewGroup) task.target).setLayoutParams(params);

    }


}
