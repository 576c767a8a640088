/*
 * Adapter that builds two kinds of SettingsItemView rows according to mode. Mode 0 binds item id
 * 29 at position 0 and 30 everywhere else, while any other mode binds 12 at position 0 and 11
 * elsewhere. The caller sets the public property, host and values fields before the list is shown.
 * values only supplies the row count, so its length decides how many rows appear, and each row
 * after the first repeats the second id. getItem returns null and getItemId returns 0.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrefen.property.AProperty;

import app.dialogs.AppContext;
import app.settings2.SettingsItemView;

public final class ModeAdapter extends BaseAdapter {
    public AProperty property;
    public AppContext host;
    public int[] values;
    public final int mode;

    /**
     * values must be assigned before the list calls getCount, since a null array throws
     * NullPointerException.
     */
    public ModeAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return this.values.length;
            default:
                return this.values.length;
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.mode) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.mode) {
            case 0:
                return 0L;
            default:
                return 0L;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.mode) {
            case 0: {
                AppContext appContext = this.host;
                SettingsItemView itemSettings;
                // A recycled convertView is cast, so it must be a SettingsItemView created by this
                // adapter.
                if (convertView == null) {
                    itemSettings = new SettingsItemView(this.property, appContext);
                } else {
                    itemSettings = (SettingsItemView) convertView;
                }

                // Without a host the row is returned unbound.
                if (appContext != null) {
                    int arrayId;
                    // Position 0 gets id 29 and every later position gets 30.
                    if (position == 0) {
                        arrayId = 29;
                    } else {
                        arrayId = 30;
                    }

                    itemSettings.bind(arrayId, appContext, (PropertyClickListener) null);
                }

                return itemSettings;
            }
            default: {
                AppContext appContext = this.host;
                SettingsItemView itemSettings;
                if (convertView == null) {
                    itemSettings = new SettingsItemView(this.property, appContext);
                } else {
                    itemSettings = (SettingsItemView) convertView;
                }

                if (appContext != null) {
                    int arrayId;
                    // Outside mode 0, position 0 gets 12 and every later position gets 11.
                    if (position == 0) {
                        arrayId = 12;
                    } else {
                        arrayId = 11;
                    }

                    itemSettings.bind(arrayId, appContext, (PropertyClickListener) null);
                }

                return itemSettings;
            }
        }
    }
}
