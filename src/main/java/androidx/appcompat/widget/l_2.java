/*
 * Wraps an ActionMenuView so that n() can open its overflow menu. n() returns what
 * showOverflowMenu reports.
 */
package androidx.appcompat.widget;

/**
 * The app's action menu presenter, moved into this package by the shrinker: it opens the overflow menu of its menu
 * view.
 */
public final class l_2 {
    public final android.widget.ActionMenuView view;

    public l_2(android.widget.ActionMenuView view) {
        this.view = view;
    }

    /** Opens the overflow menu. */
    public final boolean n() {
        return view.showOverflowMenu();
    }
}
