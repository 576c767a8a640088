/*
 * Animates the word-add screen's image area open while its footer text collapses. Each frame, the
 * image scroll's height and top margin grow with progress, and the footer's height and opacity
 * shrink by the same fraction until the footer is hidden at the end.
 */
package app.ui.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrefen.AWordAdd;

public final class WordAddTransition extends Animation {
    public final AWordAdd owner;
    public final FrameLayout.LayoutParams contentParams;
    public final int startHeight;
    public final int startTop;
    public final int shiftDistance;
    public final FrameLayout.LayoutParams footerParams;
    public final int footerStartHeight;
    public final TextView footerView;

    public WordAddTransition(AWordAdd owner, FrameLayout.LayoutParams contentParams, int startHeight, int startTop, int shiftDistance, FrameLayout.LayoutParams footerParams, int footerStartHeight, TextView footerView) {
        this.owner = owner;
        this.contentParams = contentParams;
        this.startHeight = startHeight;
        this.startTop = startTop;
        this.shiftDistance = shiftDistance;
        this.footerParams = footerParams;
        this.footerStartHeight = footerStartHeight;
        this.footerView = footerView;
    }

    @Override
    public final void applyTransformation(float progress, Transformation transformation) {
        // With startHeight 300 and progress 0.25, the images get 75 px and a top margin of
        // startTop plus a quarter of shiftDistance.
        contentParams.height = (int) (progress * startHeight);
        int state = AWordAdd.DEFAULT_STATE;
        owner.getAppComponents().getAppUtils().setMargins(contentParams, 0, startTop + (int) ((float) shiftDistance * progress), 0, 0);
        owner.imagesScroll.setLayoutParams(contentParams);

        float reverse = 1.0F - progress;

        // The footer keeps the remaining fraction: a footerStartHeight of 120 at progress 0.25
        // gives 90, with alpha 0.75.
        footerParams.height = (int) (reverse * footerStartHeight);
        footerView.setAlpha(reverse * 1.0F);
        footerView.setLayoutParams(footerParams);

        // Only a frame with progress 1 or more hides the footer, which also removes it from
        // layout.
        if (progress >= 1.0F) {
            footerView.setVisibility(View.GONE);
        }
    }
}
