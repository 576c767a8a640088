/*
 * Dispatches a menu item's click listener.
 */
package app.menu;

import com.google.android.material.navigation.b_2;

/** The navigation menu: performs an item's action. */
public final class MenuModel {
    /** Runs the item's action; false when the item has none. */
    public boolean performAction(MenuItemModel item, b_2 callback, int flags) {
        if (item == null || item.action == null) {
            return false;
        }
        // The listener gets a null View, so it must not rely on its argument; callback and flags
        // are not read.
        item.action.onClick(null);
        return true;
    }
}
