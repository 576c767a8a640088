/*
 * List adapter over ItemLabel rows drawn as ItemHolder views. Checked state lives in
 * checkedPositions, keyed by position rather than stored on the view, so each getView repaints the
 * box from the set. Reaching the last row is what triggers loading more.
 */
package app.users.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrefen.R;
import com.torrefen.sharedPackage.AWordPackageUsers;

import java.util.ArrayList;
import java.util.HashSet;

import app.dialogs.AppContext;
import app.model.ItemLabel;
import items.ItemHolder;

/**
 * The words of an open shared set, one checkable row each; checkedPositions holds the checked rows.
 * While more words remain, showing the last row clicks actionListener to load the next batch.
 */
public final class UserListAdapter extends BaseAdapter {
    public final AWordPackageUsers activity;
    public final ArrayList items;
    public View.OnClickListener actionListener;
    public final AppContext helper;
    public final HashSet checkedPositions = new HashSet();

    public UserListAdapter(Object sortListener, AWordPackageUsers activity, ArrayList items,
                           View.OnClickListener actionListener, AppContext helper) {
        this.activity = activity;
        this.items = items;
        this.actionListener = actionListener;
        this.helper = helper;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift if items are inserted ahead of a row.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused only when it is an ItemHolder; its old label and box are
        // overwritten below on every call.
        ItemHolder holder = view instanceof ItemHolder ? (ItemHolder) view : new ItemHolder(activity);
        ItemLabel label = (ItemLabel) items.get(position);
        holder.item = label;
        holder.label.setText(label.label);
        holder.checkbox.setBackgroundResource(helper.getAppUtils().getThemedDrawableId(
                checkedPositions.contains(position) ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
        // getView may run for the last row many times. The guard fires only while actionListener
        // is set and userSetRequestCount is below 1, and it passes a null view.
        if (position == items.size() - 1 && actionListener != null && activity.userSetRequestCount < 1) {
            actionListener.onClick(null);
        }
        return holder;
    }
}
