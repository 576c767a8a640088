/*
 * Sizes the score bar's segments once the chart host has a width, splitting that width in
 * proportion to the stored thresholds, and writes the threshold numbers into the panel's texts.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppUtils;

/**
 * Posted on the score bar once it is laid out: the three level segments get widths in proportion
 * to their review intervals (first, second, third), and the own marker the width of lastReview.
 */
public final class ScoreRunnable implements Runnable {
    final ReadingStatsPanel panel;
    final int third;
    final int lastReview;
    final int first;
    final int second;
    final AppUtils utils;
    final Context context;

    public ScoreRunnable(ReadingStatsPanel panel, int third, int lastReview, int first, int second, AppUtils utils, Context context) {
        this.panel = panel;
        this.third = third;
        this.lastReview = lastReview;
        this.first = first;
        this.second = second;
        this.utils = utils;
        this.context = context;
    }

    @Override
    public final void run() {
        int width = panel.chartHost.getWidth();
        // third is the divisor and width comes from layout, so a zero third or a host that has not
        // been measured yet leaves the bar and its texts unchanged.
        if (third <= 0 || width <= 0) {
            return;
        }
        // With width 300 and first 10, second 30, third 60, the segments get 50, 100 and 150 px
        // and fill the bar; integer division rounds each one down.
        setWidth(panel.pointsRow, width * first / third);
        setWidth(panel.levelRow, width * (second - first) / third);
        setWidth(panel.buttonRow, width * (third - second) / third);
        // lastReview is clamped to the range 0 to third, so 90 with third 60 fills the whole bar.
        setWidth(panel.bottomRow, width * Math.max(0, Math.min(lastReview, third)) / third);
        panel.closedText.setText(AppUtils.formatInteger(first));
        panel.captionText.setText(AppUtils.formatInteger(second));
        panel.hintText.setText(AppUtils.formatInteger(third));
        panel.headerText.setText(AppUtils.formatInteger(lastReview));
    }

    private static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A negative width, as when second is below first, becomes 0.
        params.width = Math.max(0, width);
        view.setLayoutParams(params);
    }
}
