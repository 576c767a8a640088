/*
 * A frame view that keeps the menu item it shows in a public field and adds no drawing of its own.
 */
package app.navmenu;

import android.content.Context;
import android.widget.FrameLayout;

import app.menu.MenuItemModel;

/** A row of the navigation menu showing one item. */
public final class ItemView extends FrameLayout {
    /**
     * Starts null and is never set by this class, so readers must allow for null.
     */
    public MenuItemModel itemData;

    public ItemView(Context context) {
        super(context);
    }
}
