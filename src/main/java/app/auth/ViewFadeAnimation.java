/*
 * Animates the sync icon and its surrounding layout in or out on each frame, changing alpha and
 * width together. Both LayoutParams objects are mutated in place and reapplied. Widths come from
 * the Dimens sizes, and mode picks the direction.
 */
package app.auth;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.synch.AUserInfo;

import app.ui.handlers.Dimens;

public final class ViewFadeAnimation extends Animation {


    public final int mode;
    public final AUserInfo userInfo;
    public final ViewGroup.LayoutParams firstParams;
    public final ViewGroup.LayoutParams secondParams;

    public ViewFadeAnimation(final AUserInfo userInfo, final ViewGroup.LayoutParams firstParams, final ViewGroup.LayoutParams secondParams,
                             final int mode) {
        super();
        this.mode = mode;
        this.userInfo = userInfo;
        this.firstParams = firstParams;
        this.secondParams = secondParams;
    }


    // mode 0 fades the sync icon in, any other mode fades it out and hides its layout at the end
    @Override
    public final void applyTransformation(final float interpolatedTime, final Transformation t) {
        switch (mode) {

            case 0: {

                userInfo.synchNowIconLayout.setAlpha(interpolatedTime);

                userInfo.synchNowIcon.setAlpha(interpolatedTime);

                // At time 0.5 the layout is half of syncIconLayoutWidth wide and the icon is
                // syncIconBaseWidth plus half of syncIconExtraWidth, so the icon never starts
                // below its base width.
                firstParams.width = (int) (Dimens.syncIconLayoutWidth * interpolatedTime);
                userInfo.synchNowIconLayout.setLayoutParams(firstParams);

                secondParams.width = (int) (Dimens.syncIconBaseWidth + Dimens.syncIconExtraWidth * interpolatedTime);
                userInfo.synchNowIcon.setLayoutParams(secondParams);


            }
            break;

            default: {

                userInfo.synchNowIconLayout.setAlpha(1f - interpolatedTime);

                userInfo.synchNowIcon.setAlpha(1f - interpolatedTime);

                firstParams.width = (int) (Dimens.syncIconLayoutWidth * (1f - interpolatedTime));
                userInfo.synchNowIconLayout.setLayoutParams(firstParams);

                // Here the full icon width, base plus extra, is scaled down, so the icon shrinks
                // to 0 rather than stopping at its base width.
                secondParams.width = (int) ((Dimens.syncIconBaseWidth + Dimens.syncIconExtraWidth) * (1f - interpolatedTime));
                userInfo.synchNowIcon.setLayoutParams(secondParams);

                // After reaching width 0 and alpha 0, the layout is set to GONE on the last frame
                // so it no longer takes space.
                if (interpolatedTime >= 1f) {

                    userInfo.synchNowIconLayout.setVisibility(View.GONE);

                }

            }
            break;
        }
    }


}
