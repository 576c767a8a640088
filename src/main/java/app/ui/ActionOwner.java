/*
 * Holds the views and flags of the backup files page and drives its selection mode. selectItem
 * turns the mode on or off. performAction flips one row and leaves the mode once no row is
 * checked. Both go through updatePanel to show or hide the remove button. The views must be
 * assigned before any of these runs, and mainLayout must be a ViewGroup whose row children are
 * ItemLayouts.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torrefen.R;
import com.torrefen.property.AProperty;

import app.dialogs.AppContext;
import app.items.ItemLayout;
import app.util.AppUtils;

/**
 * The backup files page of the settings (property_files): its views, the selection mode (ready:
 * rows are being picked for removal; the bottom bar with the remove button shows), and the
 * progress of a restore started from it.
 */
public final class ActionOwner {
    public View scrollView, mainLayout, menuLayout, removeButton;
    public boolean visible, active, ready, pending;
    /** The restore's progress (a DictionaryState). */
    public Object state;
    /** The progress dialog shown while a file is restored. */
    public Object progressView;

    /** Starts (or ends) picking rows: the bar with the remove button shows (or hides). */
    public void selectItem(Activity activity, boolean select, AppContext appContext) {
        ready = select;
        // The activity passed in must be the AProperty settings screen, or this cast throws
        // ClassCastException.
        updatePanel((AProperty) activity, select, true, appContext);
    }

    /** In selection mode a tap flips the row's check; with no row left checked the mode ends. */
    public void performAction(Activity activity, ItemLayout row, AppContext appContext) {
        row.selected = !row.selected;
        // The icon is picked from the new state, so a row that has just been checked shows the
        // themed ic_menu_checkbox_1.
        row.hintRow.setBackgroundResource(AppUtils.getThemedDrawableId(row.selected ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
        ViewGroup rows = (ViewGroup) mainLayout;
        // Any child that is still checked keeps the mode on; child views that are not ItemLayouts
        // are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof ItemLayout && ((ItemLayout) rows.getChildAt(i)).selected) {
                return;
            }
        }
        // Reached only when no row is checked, for example after the last checked row is tapped
        // again.
        selectItem(activity, false, appContext);
    }

    /** Shows or hides the bottom bar and the remove button, and fits the list's padding to it. */
    public void updatePanel(AProperty property, boolean expanded, boolean animate, AppContext appContext) {
        visible = expanded;
        pending = true;
        removeButton.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
        // The listener runs at once, through onClick with a null view rather than on a tap; a
        // collapse runs a second one with 0 afterwards.
        new PaddingClickListener(this, expanded, appContext, 1).onClick(null);
        if (!expanded) {
            new PaddingClickListener(this, false, appContext, 0).onClick(null);
        }
    }
}
