/*
 * Animates the images scroll of AWordEdit and a label together. The scroll's height rises from 0
 * to startHeight while its top and bottom margins move by their deltas, and the label fades out
 * and leaves the layout at the end. Every offset is linear in the progress and cut to an int.
 */
package app.ui.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.torrefen.AWordEdit;

public final class FadeOutCollapseAnimation extends Animation {
    public final AWordEdit edit;
    public final FrameLayout.LayoutParams params;
    public final int startHeight;
    public final int startTop;
    public final int topDelta;
    public final int startBottom;
    public final int bottomDelta;
    public final TextView label;

    public FadeOutCollapseAnimation(AWordEdit e,
            FrameLayout.LayoutParams params,
            int startHeight, int startTop, int verticalDelta,
            int startBottom, int verticalDeltaBottom,
            TextView label) {
        edit = e;
        this.params = params;
        this.startHeight = startHeight;
        this.startTop = startTop;
        this.topDelta = verticalDelta;
        this.startBottom = startBottom;
        this.bottomDelta = verticalDeltaBottom;
        this.label = label;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // The height is startHeight scaled by progress, so it starts at zero and reaches
        // startHeight on the last frame.
        int image_height = (int) (startHeight * interpolatedTime);
        params.height = image_height;

        edit.getAppHelper().getAppUtils();
        // Top margin example: startTop 10, topDelta 20 and progress 0.5 give a step of 10 and a
        // top of 20. The bottom margin comes the same way from startBottom and bottomDelta.
        int margin = (int) (topDelta * interpolatedTime);
        int top = startTop + margin;
        int margin2 = (int) (bottomDelta * interpolatedTime);
        int bottom = startBottom + margin2;
        AppUtils.setMargins(params, 0, top, 0, bottom);
        edit.imagesScroll.setLayoutParams(params);
        label.setAlpha(1.0f * (1.0f - interpolatedTime));
        // The label is set to GONE rather than left transparent, so it stops taking space once
        // fully faded.
        if (interpolatedTime >= 1f) {
            label.setVisibility(View.GONE);
        }
    }

}
