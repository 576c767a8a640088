/*
 * Animates the first row of a SearchFilterPanel open or shut by scaling its height and its
 * content's alpha between zero and a target height. Each frame writes the same height to both
 * layout params and to both minimum heights, then reapplies the params so the views lay out again.
 * The last frame switches the row to a settled open or shut state.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class HeightAnimation extends Animation {
    public final boolean expanding;
    public final LinearLayout.LayoutParams linearParams;
    public final SearchFilterPanel row;
    public final RelativeLayout.LayoutParams rowParams;
    public final int targetHeight;

    public HeightAnimation(SearchFilterPanel searchFilterPanel, boolean expanding, int targetHeight, RelativeLayout.LayoutParams rowParams, LinearLayout.LayoutParams linearParams) {
        this.row = searchFilterPanel;
        this.expanding = expanding;
        this.targetHeight = targetHeight;
        this.rowParams = rowParams;
        this.linearParams = linearParams;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Collapsing runs the progress backwards. For example, targetHeight 200 at
        // interpolatedTime 0.25 gives 50 when expanding and 150 when collapsing, truncated toward
        // zero.
        float progress = this.expanding ? interpolatedTime : 1.0f - interpolatedTime;
        int height = (int) (this.targetHeight * progress);
        RelativeLayout.LayoutParams layoutParams = this.rowParams;
        layoutParams.height = height;
        this.linearParams.height = height;
        SearchFilterPanel searchFilterPanel = this.row;
        searchFilterPanel.firstContent.setMinimumHeight(height);
        searchFilterPanel.firstRow.setMinimumHeight(height);
        searchFilterPanel.firstContent.setAlpha(progress);
        // At the end, an open row switches to WRAP_CONTENT so its content can size it, with
        // targetHeight kept as the minimum. A shut row is pinned to 0 and its content is made
        // INVISIBLE.
        if (interpolatedTime >= 1.0f) {
            if (this.expanding) {
                int fullHeight = this.targetHeight;
                searchFilterPanel.firstContent.setMinimumHeight(fullHeight);
                searchFilterPanel.firstRow.setMinimumHeight(fullHeight);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                searchFilterPanel.firstContent.setAlpha(1.0f);
            } else {
                searchFilterPanel.firstContent.setMinimumHeight(0);
                searchFilterPanel.firstRow.setMinimumHeight(0);
                layoutParams.height = 0;
                this.linearParams.height = 0;
                searchFilterPanel.firstContent.setVisibility(View.INVISIBLE);
                searchFilterPanel.firstContent.setAlpha(0.0f);
            }
        }
        // Reassigning the changed params is what makes each frame's height take effect in layout.
        searchFilterPanel.firstContent.setLayoutParams(layoutParams);
        searchFilterPanel.firstRow.setLayoutParams(this.linearParams);
    }
}
