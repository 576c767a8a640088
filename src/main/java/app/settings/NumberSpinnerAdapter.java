/*
 * Adapts an Integer array to a spinner and inflates R.layout.spinner_item for every item, with the
 * formatted number centred. Items outside the shared lowerBound and upperBound arrays get the
 * out-of-range background and colour. Mode 0, from the AppContext constructor, formats through
 * that context. Mode 1, from the ATrainSelect constructor, formats through the activity's
 * appComponent and adds a minimum width and an 18sp text size. getView draws the closed spinner as
 * selected, and getDropDownView draws list rows as unselected. Neither reuses convertView, so each
 * call inflates a new view.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialogs.AppContext;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

import com.torrefen.ATrainSelect;
import com.torrefen.R;

public final class NumberSpinnerAdapter extends ArrayAdapter {
    // Positions below lowerBound[0] or above upperBound[0] are drawn as out of range
    public int[] lowerBound;
    /**
     * Holds the same array as the owner's limit field, so the owner's later writes take effect on
     * the next redraw.
     */
    public int[] upperBound;
    public final int mode;
    /**
     * Holds an AppContext in mode 0 and an ATrainSelect in mode 1; createItemView casts it by
     * mode.
     */
    public final Object owner;
    public final Context context;
    public final Integer[] items;
    public final int layoutResId;

    /**
     * context must be an Activity, because createItemView casts it to get its layout inflater.
     */
    public NumberSpinnerAdapter(Context context, Integer[] items, AppContext appComponent) {
        super(context, R.layout.spinner_item, items);
        this.mode = 0;
        this.items = items;
        this.context = context;
        this.layoutResId = R.layout.spinner_item;
        this.owner = appComponent;
    }

    public final View createItemView(final int position, final ViewGroup parent, final boolean selected) {
        switch (mode) {
            case 0:
                // Missing context or items, or a position outside the array, yield a null view.
                if (context == null || items == null) return null;
                if (position > items.length-1 || position < 0) return null;
                View view = ((Activity)context).getLayoutInflater().inflate(layoutResId, parent, false);
                final TextView spinnerItemTextView = view.findViewById(R.id.si_tv);
                final FrameLayout spinnerItemFrameLayout = view.findViewById(R.id.si_fl);
                // Only the text view is null-checked in this mode; the frame is used unchecked.
                if (spinnerItemTextView != null) {
                    spinnerItemFrameLayout.setMinimumHeight(Dimens.itemHeight);
                    spinnerItemTextView.setText(((AppContext) owner).getAppUtils().formatInteger(items[position]));
                    // The closed face uses white2 and dropdown rows use color_2.
                    int textId = R.color.color_2;
                    if (selected) textId = R.color.white2;
                    spinnerItemTextView.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(textId)));
                    spinnerItemTextView.getLayoutParams().height = Dimens.itemHeight;
                    spinnerItemTextView.setGravity(Gravity.CENTER);
                    // With lowerBound {10} positions 0..9 are out of range, and with upperBound
                    // {39} positions 40 and up are; the lower check wins when both apply.
                    if (lowerBound != null && lowerBound.length > 0 && position < lowerBound[0]) {
                        spinnerItemFrameLayout.setBackgroundColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.beyound_line)));
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.white_raw, context.getResources(), spinnerItemTextView);
                    } else if (upperBound != null && upperBound.length > 0 && position > upperBound[0]) {
                        spinnerItemFrameLayout.setBackgroundColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.beyound_line)));
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.white_raw, context.getResources(), spinnerItemTextView);
                    } else {
                        // 0 is a fully transparent colour, which clears any background for
                        // in-range items.
                        spinnerItemFrameLayout.setBackgroundColor(0);
                        org.apache.xmlbeans.impl.values.a_2.u(selected ? R.color.white2 : R.color.color_2, context.getResources(), spinnerItemTextView);
                    }
                }
                return view;
            default:
                // In this mode both owner and context must be ATrainSelect instances, or these
                // casts fail.
                final ATrainSelect curActivity = (ATrainSelect) owner;
                if (context == null || items == null) return null;
                if (position > items.length-1 || position < 0) return null;
                View view2 = ((ATrainSelect) context).getLayoutInflater().inflate(layoutResId, parent, false);
                final TextView spinnerItemTextView2 = view2.findViewById(R.id.si_tv);
                final FrameLayout spinnerItemFrameLayout2 = view2.findViewById(R.id.si_fl);
                // Unlike mode 0, both views must exist before anything is set.
                if (spinnerItemTextView2 != null && spinnerItemFrameLayout2 != null) {
                    spinnerItemFrameLayout2.setMinimumHeight(Dimens.itemHeight);
                    // The minimum width is the row height plus the item height.
                    spinnerItemFrameLayout2.setMinimumWidth(Dimens.rowHeight+Dimens.itemHeight);
                    spinnerItemTextView2.setText(curActivity.appComponent.getAppUtils().formatInteger(items[position]));
                    int textId = R.color.color_2;
                    if (selected) textId = R.color.white1;
                    spinnerItemTextView2.setTextColor(((ATrainSelect) context).getResources().getColor(AppUtils.getThemedColorId(textId)));
                    spinnerItemTextView2.setGravity(Gravity.CENTER);
                    spinnerItemTextView2.setPaddingRelative(0, 0, 0, 0);
                    // A plain number sets the size in scaled pixels (sp).
                    spinnerItemTextView2.setTextSize(18);
                    if (lowerBound != null && lowerBound.length > 0 && position < lowerBound[0]) {
                        spinnerItemFrameLayout2.setBackgroundColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.beyound_line)));
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.white_raw, context.getResources(), spinnerItemTextView2);
                    } else if (upperBound != null && upperBound.length > 0 && position > upperBound[0]) {
                        spinnerItemFrameLayout2.setBackgroundColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.beyound_line)));
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.white_raw, context.getResources(), spinnerItemTextView2);
                    } else {
                        spinnerItemFrameLayout2.setBackgroundColor(0);
                        org.apache.xmlbeans.impl.values.a_2.u(selected ? R.color.white2 : R.color.color_2, context.getResources(), spinnerItemTextView2);
                    }
                }
                return view2;
        }

    }


    @Override
    public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        switch (mode) {
            case 0:
                return createItemView(position, parent, false);
            default:
                return createItemView(position, parent, false);
        }
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        switch (mode) {
            case 0:
                return createItemView(position, parent, true);
            default:
                return createItemView(position, parent, true);
        }
    }

    /**
     * appComponent and context are both ATrainSelect; the first serves formatting and the second
     * inflation and resources.
     */
    public NumberSpinnerAdapter(ATrainSelect appComponent, ATrainSelect context, Integer[] items) {
        super(context, R.layout.spinner_item, items);
        this.mode = 1;
        this.owner = appComponent;
        this.items = items;
        this.context = context;
        this.layoutResId = R.layout.spinner_item;
    }
}
