/*
 * Spinner adapter for arbitrary objects, shown as text by string concatenation, inflating a new
 * view per call. getView builds the closed spinner with the frame and text INVISIBLE, keeping
 * their space; getDropDownView builds visible rows. Public fields set padding, text size, max
 * lines, minimum size, gravity, per-position highlighting and a cutoff from which rows get a
 * different background. The context must be an Activity, since the inflater is obtained by casting
 * it.
 */
package app.items;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialogs.AppContext;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

import com.torrefen.R;

import org.apache.xmlbeans.impl.values.a_2;

import java.util.ArrayList;

public final class SpinnerAdapter2 extends ArrayAdapter
{
    public final Context   context;
    public final Object[]  items;
    public final AppContext settings;
    public        ArrayList<?>    itemList;
    /**
     * Flags parallel to items; a row is recolored only when its index is within this array, its
     * flag is true and highlightColor is positive.
     */
    public        boolean[]       highlighted;
    public final int         layoutRes;
    public       int         minWidth;
    public       int         minHeight;
    public       int         highlightColor;
    public       int         gravity;
    /**
     * -1 disables; for example 3 gives positions 3, 4 and later the beyound_line background.
     */
    public       int         firstDisabledPosition;
    public       int         maxLines;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int  textSize;
    public SpinnerAdapter2(Context context, Object[] objects, AppContext settings)
    {
        super(context, R.layout.spinner_item, objects);
        this.context  = context;
        this.items    = objects;
        this.layoutRes = R.layout.spinner_item;
        // The chained assignment gives left and right the same Dimens.itemPadding; top and bottom
        // stay 0 until setPadding.
        this.paddingLeft = paddingRight  = Dimens.itemPadding;
        this.settings = settings;
        this.gravity = Gravity.CENTER;
        this.minHeight = Dimens.itemHeight;
        this.firstDisabledPosition = -1;
    }
    public final View getItemView(int position, ViewGroup parentView, boolean isSelected)
    {
        Context        context = this.context;
        TextView       tv;
        FrameLayout    fl;
        LayoutInflater li;
        View           view;

        // Positions outside 0 to items.length-1 return null.
        if (context == null || position > items.length-1 || position < 0)
            return null;

        li = ((Activity) context).getLayoutInflater();

        view = li.inflate(this.layoutRes, parentView, false);

        tv = view.findViewById(R.id.si_tv);
        fl = view.findViewById(R.id.si_fl);
        // If either view is absent, the inflated view is returned unstyled.
        if (tv == null || fl == null)
            return view;

        // Concatenating with "" turns a null element into the text "null".
        tv.setText(items[position]+"");
        a_2.u(R.color.color_2,context.getResources(),tv);

        tv.setGravity(gravity);
        // The cast requires the text view to sit directly in a FrameLayout.
        if (tv.getLayoutParams() != null) {
            ((FrameLayout.LayoutParams) tv.getLayoutParams()).gravity = gravity;
        }

        fl.setVisibility((isSelected) ? View.INVISIBLE: View.VISIBLE);
        tv.setVisibility((isSelected) ? View.INVISIBLE: View.VISIBLE);

        settings.getAppUtils();
        fl.setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Zero leaves the layout's text size and line limit; setTextSize with a number uses sp
        // units.
        if (textSize > 0) tv.setTextSize(textSize);
        if (maxLines > 0) tv.setMaxLines(maxLines);
        // Unset minimums fall back to itemHeight for height and itemWidthExtra plus itemHeight for
        // width.
        fl.setMinimumHeight((minHeight > 0) ? minHeight: Dimens.itemHeight);
        fl.setMinimumWidth((minWidth > 0) ? minWidth: (Dimens.itemWidthExtra + Dimens.itemHeight));

        // highlightColor
        if (highlighted != null && highlighted.length > position && highlighted[position] && highlightColor > 0)
        {

            a_2.u(highlightColor,context.getResources(),tv);
        }

        if (firstDisabledPosition >= 0 && position >= firstDisabledPosition)
            fl.setBackgroundColor(context.getResources().getColor(AppUtils.getThemedColorId(
                    R.color.beyound_line)));
        else
            fl.setBackgroundColor(context.getResources().getColor(
                    AppUtils.getThemedColorId(R.color.color_spinner_background)));

        return view;
    }

    /**
     * Only stores the values; rows already built keep their padding until rebuilt.
     */
    public final void setPadding(final int left, final int top, final int right, final int bottom)
    {
        this.paddingLeft  = left;
        this.paddingTop   = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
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
