/*
 * Forwards a click to one of the owning panel's spinners: index 0 opens the sort spinner, any
 * other index opens the filter spinner.
 */
package app.ui;

import android.view.View;

public final class ForwardClickListener implements View.OnClickListener {
    public final int index;
    public final SearchFilterPanel owner;

    public ForwardClickListener(SearchFilterPanel searchFilterPanel, int i) {
        this.index = i;
        this.owner = searchFilterPanel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.owner.sortSpinner.performClick();
                return;
            default:
                this.owner.filterSpinner.performClick();
                return;
        }
    }
}
