/*
 * Adapter that shows one SettingsItemView row per Integer id in items, recycling convertView where
 * it can. Each row is bound to its id, and only id 25 also receives clickListener. While
 * appContext is null, rows are returned unbound.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrefen.property.AProperty;

import app.dialogs.AppContext;
import app.settings2.SettingsItemView;

import java.util.ArrayList;

public final class PropertyListAdapter extends BaseAdapter {
    public AProperty property;
    public AppContext appContext;
    public ArrayList items;
    public PropertyClickListener clickListener;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ArrayList items = this.items;
        AppContext appContext = this.appContext;
        // A recycled convertView is cast, so it must be a SettingsItemView.
        SettingsItemView itemView = convertView == null ? new SettingsItemView(this.property, appContext) : (SettingsItemView) convertView;
        int itemId = 0;
        if (appContext == null) {
            return itemView;
        } else {
            // Out-of-range positions bind id 0. Entries must be Integers, and a null entry throws
            // on unboxing.
            if (position >= 0 && position < items.size()) {
                itemId = (Integer) items.get(position);
            }
            itemView.bind(itemId, appContext, (itemId == 25) ? this.clickListener : null);
            return itemView;
        }
    }
}
