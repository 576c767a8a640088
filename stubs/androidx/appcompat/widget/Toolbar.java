/*
 * mProvidedMenuItems and mMenuProviders are never filled here, whereas the library's Toolbar
 * records the items its menu providers add.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

/** Stand-in for androidx.appcompat.widget.Toolbar, drawn by the framework Toolbar, with the library members the code reads. */
public class Toolbar extends android.widget.Toolbar {
    /** The library's own menu view; this toolbar uses the framework's, so it stays null. */
    public ActionMenuView mMenuView;
    /** Menu items added by the last menu inflation. */
    public ArrayList<MenuItem> mProvidedMenuItems = new ArrayList<>();
    /** The menu host and its providers. */
    public final MenuHost mMenuHostHelper = new MenuHost();

    public static final class MenuHost {
        public final java.util.concurrent.CopyOnWriteArrayList<Object> mMenuProviders = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<MenuItem> getCurrentMenuItems() {
        ArrayList<MenuItem> items = new ArrayList<>();
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i));
        }
        return items;
    }
}
