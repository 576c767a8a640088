/*
 * Click listener that passes a tap on the difficulty panel on to the level spinner of the given
 * WordStatsViews.
 */
package app.ui;

import android.view.View;

import app.edit.WordStatsViews;

/** Click on the difficulty panel (kind 3): opens its level spinner. */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final WordStatsViews views;

    public ViewClickListener(int kind, WordStatsViews views) {
        this.kind = kind;
        this.views = views;
    }

    @Override
    public final void onClick(View view) {
        // performClick fires the spinner as if it had been tapped; the tapped view is not read.
        views.levelSpinner.performClick();
    }
}
