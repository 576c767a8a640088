/*
 * Builds a list row for one Dictionary. It holds a title and a hidden subtitle on the left, a
 * count on the right, a hidden "add" label, a hidden delete icon and a trailing arrow, all inside
 * one RelativeLayout. Clicks and long clicks are forwarded to buttons the caller supplies. Clicks
 * on the delete icon go to a MultiClickListener built from the database and AppContext.
 * updateHighlight recolours the title when an id matches this row's data. setDeleteMode shows or
 * hides the delete icon and shifts the title column to make room for it.
 */
package app.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Dictionary;
import app.settings.ButtonClickListener;
import app.ui.MultiClickListener;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

import com.torrefen.R;

public final class EditableRowView
        extends LinearLayout
{
    public static final int DEFAULT_VALUE = 0;
    public final Context context;
    public LinearLayout leftColumn;
    public RelativeLayout content;
    public TextView addLabel;
    public LinearLayout rightColumn;
    public Dictionary data;
    public int pendingValue;
    /**
     * Start padding of the title column while the delete icon is hidden. setDeleteMode restores
     * this value when it hides the icon.
     */
    public final int leftPadding;
    public LinearLayout deleteIcon;
    public TextView subtitleText;
    public TextView titleText;
    public LinearLayout trailing;
    public TextView countText;
    /**
     * Used as the minimum height of the row and of the right column, and as the side of the square
     * delete icon. It is also the start padding the title column gets in delete mode, so the text
     * clears the icon.
     */
    public final int rowHeight;

    public EditableRowView(Context context, Dictionary data, Button rightButton,
                           Button clickButton, Button longClickButton, AppContext appContext, DatabaseManager db)
    {
        super(context);
        this.context = context;
        this.data = data;
        leftPadding = Dimens.A;
        rowHeight = Dimens.L;
        // When db or appContext is null, no child views are built and every view field stays null.
        // Callers must pass both before calling updateHighlight or setDeleteMode, because those
        // methods read the fields without null checks.
        if (db != null && appContext != null)
        {
            EditableRowView contextRow = this;
            setMinimumHeight(rowHeight);

            content = new RelativeLayout(context);
            setPadding(0, 0, 0, Dimens.x);
            // A long click performs a click on longClickButton when that button is non-null, and
            // is always consumed. A plain click goes to a ButtonClickListener with code 3.
            setOnLongClickListener(new ClickForwarder(longClickButton));
            setOnClickListener(new ButtonClickListener(clickButton, 3));

            leftColumn = new LinearLayout(context);
            leftColumn.setOrientation(LinearLayout.VERTICAL);
            leftColumn.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);

            rightColumn = new LinearLayout(context);
            rightColumn.setOrientation(LinearLayout.VERTICAL);
            rightColumn.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            rightColumn.setMinimumHeight(rowHeight);

            addLabel = new TextView(context);
            addLabel.setText(R.string.add);
            addLabel.setSingleLine();
            addLabel.setGravity(Gravity.CENTER_VERTICAL);
            addLabel.setVisibility(View.INVISIBLE);

            // Both the add label and the title start from color_1. The label takes a resolved
            // colour value directly. The title resolves a themed resource id first and then looks
            // up its colour.
            int themeColor = AppUtils.getThemedColorValue(context, R.color.color_1);
            addLabel.setTextColor(themeColor);

            titleText = new TextView(context);
            themeColor = AppUtils.getThemedColorId(R.color.color_1);
            titleText.setTextColor(context.getResources().getColor(themeColor));
            titleText.setGravity(Gravity.CENTER_VERTICAL);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.setSingleLine();

            subtitleText = new TextView(context);
            // The subtitle and count colours use color_3 and color_2 straight from resources, with
            // no theme lookup.
            themeColor = R.color.color_3;
            subtitleText.setTextColor(context.getResources().getColor(themeColor));
            subtitleText.setSingleLine();
            subtitleText.setVisibility(View.GONE);

            deleteIcon = new LinearLayout(context);
            deleteIcon.setBackgroundResource(R.drawable.ic_menu_delete_2);
            // The icon stays hidden and unfocusable until setDeleteMode(true) is called.
            deleteIcon.setVisibility(View.INVISIBLE);
            deleteIcon.setOnClickListener(
                    new MultiClickListener(contextRow, context, db, appContext, rightButton));

            countText = new TextView(context);
            countText.setGravity(Gravity.CENTER);
            themeColor = R.color.color_2;
            countText.setTextColor(context.getResources().getColor(themeColor));

            trailing = new LinearLayout(context);
            trailing.setOrientation(LinearLayout.HORIZONTAL);
            trailing.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

            appContext.getAppUtils();
            trailing.setPaddingRelative(0, 0, Dimens.E, 0);
            trailing.setMinimumHeight(rowHeight);

            LinearLayout arrowIctLayout = new LinearLayout(context);
            arrowIctLayout.setOrientation(LinearLayout.HORIZONTAL);
            int drawableId = AppUtils.getRtlDrawableId(R.drawable.arrow_to_right);
            arrowIctLayout.setBackgroundResource(drawableId);
            arrowIctLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            leftColumn.addView(titleText);
            leftColumn.addView(subtitleText);
            // The count view is added as a square whose side is Dimens.I + Dimens.z.
            rightColumn.addView(countText, Dimens.I + Dimens.z, Dimens.I + Dimens.z);
            trailing.addView(arrowIctLayout, Dimens.F, Dimens.F);
            // Children added later draw on top, so trailing, added last, covers the others. Apart
            // from the CENTER_VERTICAL rules set below, no placement rules are given, so the
            // children overlap from the top-start corner. The title column keeps clear of the
            // delete icon only through its start padding.
            content.addView(deleteIcon, rowHeight, rowHeight);
            content.addView(leftColumn, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            content.addView(rightColumn, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            content.addView(addLabel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            content.addView(trailing, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // The add label and title get size 18 and the count gets 13, each through
            // setTextSizeIfPositive.
            AppUtils utils = appContext.getAppUtils();
            utils.setTextSizeIfPositive(addLabel, 18);
            utils = appContext.getAppUtils();
            utils.setTextSizeIfPositive(titleText, 18);

            utils = appContext.getAppUtils();
            utils.setTextSizeIfPositive(countText, 13);

            appContext.getAppUtils();
            leftColumn.setPaddingRelative(leftPadding, 0, Dimens.L, 0);

            appContext.getAppUtils();
            rightColumn.setPaddingRelative(0, 0, Dimens.A, 0);

            appContext.getAppUtils();
            addLabel.setPaddingRelative(leftPadding, 0, leftPadding, 0);

            ((RelativeLayout.LayoutParams) leftColumn.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams) addLabel.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        }
    }

    /**
     * Resets the title to color_1 first, then switches it to color_4 only when marked is positive
     * and equals data.id. For example, marked 7 with data.id 7 gives color_4, while marked 0 or
     * null data leaves color_1. marked is unboxed for the > test, so a null marked throws
     * NullPointerException.
     */
    public final void updateHighlight(Long marked, AppContext appContext)
    {
        if (appContext != null)
        {
            TextView titleText = this.titleText;
            Context context = this.context;
            int themeColor = AppUtils.getThemedColorValue(context, R.color.color_1);
            titleText.setTextColor(themeColor);

            if (marked > 0L)
            {
                Dictionary data = this.data;
                // Long.equals compares by value, so the two boxed ids do not need to be the same
                // object.
                if (data != null && marked.equals(data.id))
                {
                    appContext.getAppUtils();
                    themeColor = AppUtils.getThemedColor(context, R.color.color_4);
                    titleText.setTextColor(themeColor);
                }
            }
        }
    }

    /**
     * Showing the icon moves the title column's start padding from leftPadding to rowHeight, so
     * the text begins after the square icon. Hiding the icon reverses this. Focusability follows
     * visibility, so a hidden icon cannot take keyboard focus.
     */
    public final void setDeleteMode(boolean visible, AppContext appContext)
    {
        LinearLayout leftColumn = this.leftColumn;
        LinearLayout imageView = this.deleteIcon;
        if (visible)
        {
            appContext.getAppUtils();
            leftColumn.setPaddingRelative(rowHeight, 0, Dimens.L, 0);

            imageView.setVisibility(View.VISIBLE);
            imageView.setFocusable(true);
            imageView.setFocusableInTouchMode(true);
        }
        else
        {
            appContext.getAppUtils();
            leftColumn.setPaddingRelative(leftPadding, 0, Dimens.L, 0);

            imageView.setVisibility(View.INVISIBLE);
            imageView.setFocusable(false);
            imageView.setFocusableInTouchMode(false);
        }
    }

}
