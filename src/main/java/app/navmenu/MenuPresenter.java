/*
 * Tracks which single menu item is checked, along with the adapter and callback it works with.
 */
package app.navmenu;

import com.google.android.material.navigation.b_2;

import app.menu.MenuItemModel;

/** Shows the navigation menu and keeps its checked item. */
public final class MenuPresenter {
    public MenuAdapter adapter;
    public b_2 callback;
    public MenuItemModel checkedItem;

    /**
     * Unchecks the previous item before checking the new one, so at most one item is marked
     * through this method. Passing the current item again leaves it checked, and a null item
     * throws.
     */
    public void setCheckedItem(MenuItemModel item) {
        if (checkedItem != null) {
            checkedItem.checked = false;
        }
        item.checked = true;
        checkedItem = item;
    }
}
