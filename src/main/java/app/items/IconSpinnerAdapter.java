/*
 * Spinner adapter that builds each row from a string array for titles and a parallel array for
 * icon backgrounds. It inflates a fresh view on every call. getView (the closed spinner) and
 * getDropDownView both delegate to getItemView, which differs only by the isSelected flag: true
 * hides the title and icon, false shows them with a different title color. The public mutable
 * fields (icon size, margin, padding, selected position, click handler) are read on each call, so
 * changes reach the next views built. The context must be an Activity, because the inflater is
 * obtained by casting it.
 */
package app.items;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clicks.ClickCallback;
import app.dialogs.AppContext;
import app.ui.handlers.TrainTimerClickListener;

import com.torrefen.R;

import org.apache.xmlbeans.impl.values.a_2;

public final class IconSpinnerAdapter extends ArrayAdapter {

    public final Context         context;
    public final String[] items;
    public final AppContext settings;
    /**
     * Entries are used only when they are an Integer, applied as a background resource id, or a
     * Drawable; any other value leaves the icon background as inflated.
     */
    public final Object[]        icons;

    public final int               layoutRes;
    public       int               iconSize;
    public       int               iconMargin;
    public       TrainTimerClickListener clickHandler;
    public       int               backgroundColor;
    /**
     * -1 means no row gets a click listener.
     */
    public       int               selectedPosition;
    public       int                                 paddingStart;
    public       int                                 paddingEnd;

    public IconSpinnerAdapter(Context context, String[] items, Object[] icons, AppContext settings)
    {
        super(context, R.layout.spinner_item2, items);
        // Holds a color resource id, not a color value; it is used for the title of the closed
        // (selected) view.
        this.backgroundColor  = R.color.white1;
        this.selectedPosition = -1;
        this.context  = context;
        this.items    = items;
        this.icons    = icons;
        this.layoutRes = R.layout.spinner_item2;
        this.settings = settings;
    }

    public final View getItemView(int position, ViewGroup parent, boolean isSelected)
    {
        FrameLayout         frameLayout;
        LinearLayout layoutIcon;
        TextView titleView;
        Context             context       = this.context;
        int                 backgroundRes = 0;
        LayoutInflater layoutInflater;
        View                view;

        // Negative positions and a missing context yield null instead of a view.
        if (context == null || position < 0)
            return null;

        // Throws ClassCastException if the context is not an Activity.
        layoutInflater = ((Activity) context).getLayoutInflater();

        view = layoutInflater.inflate(this.layoutRes, parent, false);

        frameLayout = view.findViewById(R.id.si2_fl_main);
        titleView  = view.findViewById(R.id.si2_tv_title);
        layoutIcon  = view.findViewById(R.id.si2_ll_icon);

        // title
        if (titleView != null)
        {
            // A position past the end of items sets null text rather than throwing.
            titleView.setText((items == null || position >= items.length) ? null: items[position]);

            // Closed view: backgroundColor resource; dropdown rows: color_2.
            backgroundRes = (isSelected) ? this.backgroundColor: R.color.color_2;

            a_2.u(backgroundRes, context.getResources(), titleView);

            titleView.setVisibility((isSelected) ? View.GONE: View.VISIBLE);
        }

        // layoutIcon
        if (layoutIcon != null)
        {
            // A position beyond the icons array just keeps the layout's default icon background.
            if (icons != null && position < icons.length && icons.length >= 0)
            {
                Object iconObj;

                // background
                if ((iconObj = icons[position]) instanceof Integer)       layoutIcon.setBackgroundResource((int) iconObj);
                else if (iconObj instanceof Drawable) layoutIcon.setBackgroundDrawable((Drawable) iconObj);
            }

            // Zero or negative keeps the layout's own size; for example iconSize 48 makes the icon
            // box 48 by 48 pixels, centered.
            if (iconSize > 0)
            {
                layoutIcon.getLayoutParams().width = iconSize;
                layoutIcon.getLayoutParams().height = iconSize;
                layoutIcon.setGravity(Gravity.CENTER);
            }
            ((LinearLayout.LayoutParams) layoutIcon.getLayoutParams()).setMarginStart(iconMargin);

            layoutIcon.setVisibility((isSelected) ? View.GONE: View.VISIBLE);
        }

        if (frameLayout != null)
        {
            settings.getAppUtils();
            // Top and bottom padding are forced to 0; only start and end come from the fields.
            frameLayout.setPaddingRelative(paddingStart, 0, paddingEnd, 0);

            // selectedPosition
            if (selectedPosition >= 0 && clickHandler != null && selectedPosition == position)
                frameLayout.setOnClickListener(new ClickCallback(28, this, titleView));
        }

        return view;
    }

    public @Override View getView(int position, View convertView, ViewGroup parent)
    {
        return getItemView(position, parent, true);
    }

    public @Override View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getItemView(position, parent, false);
    }
}
