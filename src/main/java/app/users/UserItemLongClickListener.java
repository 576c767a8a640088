/*
 * Long-press listener that calls the same toggleSelection with the row and position as the tap
 * listener, so both gestures act alike; kind is not read.
 */
package app.users;

import android.view.View;
import android.widget.AdapterView;

import com.torrefen.sharedPackage.AWordPackageUsers;

import items.ItemHolder;

/** Long press on a word of a shared set's grid (kind 1): checks or unchecks it like a tap. */
public final class UserItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final AWordPackageUsers activity;
    public final int kind;

    public UserItemLongClickListener(AWordPackageUsers activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        activity.toggleSelection((ItemHolder) view, position);
        // Returning true marks the long press as handled.
        return true;
    }
}
