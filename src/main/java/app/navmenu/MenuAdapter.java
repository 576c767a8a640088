/*
 * Holds only a public reference to the menu model, null until assigned.
 */
package app.navmenu;

import app.menu.MenuModel;

/** The rows of the navigation menu, over its menu. */
public final class MenuAdapter {
    public MenuModel menu;
}
