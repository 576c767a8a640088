/*
 * Handles long presses on two drawer controls. Action 0 runs the training handler, if set, and
 * returns false, so the long press is reported as not consumed. Any other action clicks the menu
 * item's action view and returns true.
 */
package app.ui.handlers;

import android.view.View;

import com.torrefen.ANavigationDrawerFragment;

public final class DrawerLongClickListener implements View.OnLongClickListener {

    public final ANavigationDrawerFragment fragment;
    public final int action;

    public DrawerLongClickListener(ANavigationDrawerFragment t, int mode) {
        action = mode;
        fragment = t;
    }


    @Override
    public final boolean onLongClick(View v) {
        switch (action) {
            case 0: {
                if (fragment.trainAction != null) {
                    AMainClickHandler handler = fragment.trainAction;
                    handler.onClick(null);
                }
                return false;
            }
            default: {
                fragment.menuItem.getActionView().performClick();
                return true;
            }
        }
    }
}
