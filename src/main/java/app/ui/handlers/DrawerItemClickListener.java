/*
 * Forwards a click on a drawer list row to the drawer fragment's edit layout, but only when that
 * layout exists and either autoClickEdit is on or the row's position lies inside the adapter's
 * items.
 */
package app.ui.handlers;

import android.view.View;

import app.ui.ListRowAdapter;
import com.torrefen.ANavigationDrawerFragment;

import java.util.ArrayList;

public final class DrawerItemClickListener implements View.OnClickListener {
    public final ListRowAdapter owner;
    public final int position;

    public DrawerItemClickListener(ListRowAdapter listRowAdapter, int i) {
        this.owner = listRowAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ANavigationDrawerFragment aNavigationDrawerFragment = (ANavigationDrawerFragment) this.owner.owner;
        // Example: with 5 items and autoClickEdit off, positions 0 to 4 click the edit layout and
        // position 5 returns without doing anything.
        if (!(aNavigationDrawerFragment.autoClickEdit || this.position < ((ArrayList) this.owner.items).size()) || aNavigationDrawerFragment.editLayout == null) {
            return;
        }
        aNavigationDrawerFragment.editLayout.performClick();
    }
}
