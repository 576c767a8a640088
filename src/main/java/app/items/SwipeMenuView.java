/*
 * Builds the content shown behind a swiped row: a full-size label area that forwards clicks to
 * btnAdd and, unless forWord is true, a square remove area at the end edge that forwards clicks to
 * btnRemove. Both areas are stacked in this FrameLayout. The label area gets an end margin equal
 * to the remove area's width, so the two do not overlap. forWord also switches the label color and
 * adds insetSize to the end padding. All layout happens once in the constructor.
 */
package app.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrefen.R;

import app.ui.handlers.Dimens;
import app.util.AppUtils;
import app.settings.ButtonClickListener;
import app.dialogs.AppContext;

public final class SwipeMenuView extends FrameLayout {
    public SwipeMenuView(Context context, String text, boolean forWord, Button btnAdd, Button btnRemove,  AppContext appContext) {
        super(context);
        // "GREEN"
        setBackgroundResource(R.drawable.s_green);
        int MIN_EXTRA_HEIGHT = Dimens.menuButtonSize;
        int MIN_EXTRA_WIDTH = Dimens.menuMinWidth;
        setMinimumHeight(MIN_EXTRA_HEIGHT);
        setMinimumWidth(MIN_EXTRA_WIDTH);
        // "ADD"
        LinearLayout add = new LinearLayout(context);
        add.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // A null btnAdd leaves the label area without a click listener, so taps on it do nothing.
        if (btnAdd != null) {
            add.setOnClickListener(new ButtonClickListener(btnAdd, 4));
        }
        TextView addText = new TextView(context);
        {
            addText.setTextColor(AppUtils.getThemedColorValue(context, forWord ? R.color.color_3 : R.color.white1));
            addText.setText(text);
            addText.setGravity(Gravity.CENTER_VERTICAL);
            // One line with an end ellipsis keeps long text from making the menu taller than its
            // minimum height.
            addText.setSingleLine();
            addText.setEllipsize(TextUtils.TruncateAt.END);
        }
        // "REMOVE"
        LinearLayout remove = null; LinearLayout removeContent = null;
        // The remove area is built only for non-word menus; for word menus remove and
        // removeContent stay null, and the later null checks skip all remove layout.
        if (!forWord) {
            remove = new LinearLayout(context);
            {
                remove.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                if (btnRemove != null) {
                    remove.setOnClickListener(new ButtonClickListener(btnRemove, 5));
                }
                removeContent = new LinearLayout(context);
                {
                    removeContent.setBackgroundResource(R.drawable.ic_menu_delete);
                    removeContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
            }
        }
        add.addView(addText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(add, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (remove != null) {
            // as large as the clean box of a text field, so its word reads
            int sz = Dimens.dp40;
            remove.addView(removeContent, sz, sz);
            // The remove area is menuButtonSize wide and full height; the label's end margin below
            // uses the same width.
            addView(remove, Dimens.menuButtonSize, LayoutParams.MATCH_PARENT);
        }

        appContext.getAppUtils();
        addText.setPaddingRelative(0, 0, 0, Dimens.textBottomPadding);
        appContext.getAppUtils().setTextSizeIfPositive(addText, 16);
        // The end padding depends on forWord. A word menu gets iconTextGap + insetSize, for
        // example 8 + 4 = 12 px if those are the values, while other menus get iconTextGap alone.
        int paddingLeft = Dimens.menuStartPadding,
            paddingTop = Dimens.insetSize,
            paddingRight = forWord ? Dimens.iconTextGap + Dimens.insetSize : Dimens.iconTextGap,
            paddingBottom = Dimens.insetSize;
        appContext.getAppUtils();
        setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
        if (remove != null) {
            // This cast works only after the addView above, because that is when the FrameLayout
            // creates the params. END | CENTER_VERTICAL pins the square to the end edge,
            // vertically centered.
            FrameLayout.LayoutParams removeLP = (LayoutParams) remove.getLayoutParams();
            removeLP.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        // leave room for the remove button
        FrameLayout.LayoutParams layoutParams = (LayoutParams) add.getLayoutParams();
        // Word menus have no remove button, so their label spans the full width; the others end where the remove
        // button starts, so the button covers no part of the label
        int marginRight = !forWord ? Dimens.menuButtonSize : 0;
        // The margin goes onto the params that add received from addView, so this step must also
        // come after add is attached.
        appContext.getAppUtils().setMargins(layoutParams, 0, 0, marginRight, 0);
    }
}
