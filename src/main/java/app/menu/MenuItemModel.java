/*
 * Plain state of one menu item. action may be null, in which case MenuModel.performAction returns
 * false for it.
 */
package app.menu;

import android.view.View;

/** An item of the navigation menu: whether it can be checked, whether it is, and its action. */
public final class MenuItemModel {
    public boolean checkable;
    public boolean checked;
    public View.OnClickListener action;

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isChecked() {
        return checked;
    }
}
