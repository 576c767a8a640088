/*
 * Animates a row opening in the reading statistics panel. Each frame sets a height in proportion
 * to progress, moves the chart layout's top margin and reapplies its layout params.
 */
package app.ui.handlers;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class ExpandMarginAnimation extends Animation {
    public final ReadingStatsPanel owner;
    public final LinearLayout.LayoutParams heightParams;
    public final LinearLayout.LayoutParams marginParams;
    public final int startMargin;
    public final int endMargin;

    public ExpandMarginAnimation(ReadingStatsPanel owner, LinearLayout.LayoutParams heightParams,
            LinearLayout.LayoutParams marginParams, int startMargin, int endMargin) {
        this.owner = owner;
        this.heightParams = heightParams;
        this.marginParams = marginParams;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
    }

    @Override
    public final void applyTransformation(float progress, Transformation transformation) {
        // The full height of one row plus its spacing is reached at progress 1.
        heightParams.height = (int)(progress * (Dimens.rowHeight + Dimens.rowSpacing));
        // The margin runs from endMargin at progress 0 to startMargin at 1; with endMargin 40 and
        // startMargin 0, progress 0.5 gives 40 - 20 + 0 = 20.
        marginParams.topMargin = (int)(endMargin - (double)progress * endMargin + (double)startMargin * progress);
        owner.chartLayout.setLayoutParams(marginParams);
    }
}
