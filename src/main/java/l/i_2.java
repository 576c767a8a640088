/*
 * Implementations receive the menu with each call, so one implementation can serve several menus.
 */
package l;

import android.view.MenuItem;

/**
 * The app's menu callback, moved into this package by the shrinker: j an item chosen, e the mode changed.
 */
public interface i_2 {
    boolean j(k_2 menu, MenuItem item);

    void e(k_2 menu);
}
