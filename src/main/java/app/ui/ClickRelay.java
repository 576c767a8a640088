/*
 * Forwards a click to one view of an ItemViews holder, chosen by kind: 0 clicks selectionBar, 1
 * clicks levelSpinner, and any other value clicks optionsBar, so one view can run another view's
 * click handling.
 */
package app.ui;

import android.view.View;

public final class ClickRelay implements View.OnClickListener {
    public final ItemViews holder;
    public final int kind;

    public ClickRelay(ItemViews holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View p0) {
        switch (this.kind) {
            case 0:
                this.holder.selectionBar.performClick();
                return;
            case 1:
                this.holder.levelSpinner.performClick();
                break;
            default:
                this.holder.optionsBar.performClick();
        }
    }
}
