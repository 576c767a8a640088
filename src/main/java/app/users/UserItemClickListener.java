/*
 * Item click listener that passes the tapped row, cast to ItemHolder, and its position to
 * toggleSelection; kind and the row id are not read.
 */
package app.users;

import android.view.View;
import android.widget.AdapterView;

import com.torrefen.sharedPackage.AWordPackageUsers;

import items.ItemHolder;

/** Tap on a word of a shared set's grid (kind 1): the word is checked or unchecked for download. */
public final class UserItemClickListener implements AdapterView.OnItemClickListener {
    public final AWordPackageUsers activity;
    public final int kind;

    public UserItemClickListener(AWordPackageUsers activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast holds as long as the adapter returns ItemHolder rows, as
        // UserListAdapter.getView does.
        activity.toggleSelection((ItemHolder) view, position);
    }
}
