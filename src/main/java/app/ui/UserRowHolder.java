/*
 * Custom row view for the user list that keeps references to its child views and recolours its two
 * texts from the active theme.
 */
package app.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.torrefen.R;
import com.torrefen.property.AProperty;

/** Row of UserListAdapter (a database user): title, description, provider icon and arrow. */
public final class UserRowHolder extends RelativeLayout {
    public AProperty property;
    public RelativeLayout layout;
    public LinearLayout arrowLayout;
    public LinearLayout iconLayout;
    public TextView titleView;
    public TextView descriptionView;

    public UserRowHolder(Context context) {
        super(context);
    }

    /** Applies the current theme's colours to the texts. */
    public void refresh() {
        // titleView and descriptionView must be set before refresh is called. The colour ids go
        // through AppUtils.getThemedColorId, so calling refresh again after a theme change
        // recolours the row.
        titleView.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
        descriptionView.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
    }
}
