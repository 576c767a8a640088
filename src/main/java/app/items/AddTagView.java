/*
 * Builds a row with one centered "add tag" label. An inner RelativeLayout holds the label and
 * fills this LinearLayout. The two layouts get different themed backgrounds, so the outer color
 * shows only in the bottom padding strip. The constructor does all the work; the class has no
 * fields and nothing changes later.
 */
package app.items;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.R;

import app.ui.handlers.Dimens;
import app.util.AppUtils;
import app.dialogs.AppContext;

public final class AddTagView extends LinearLayout {
    public AddTagView(Context context, AppContext appContext) {
        super(context);

        // The minimum height keeps the row at least Dimens.rowMinHeight tall, because both
        // children only match the parent and add no height of their own.
        super.setMinimumHeight(Dimens.rowMinHeight);

        RelativeLayout layout = new RelativeLayout(context);
        // the bottom padding lets this view's background show as a divider
        appContext.getAppUtils();
        setPaddingRelative(0, 0, 0, Dimens.dividerSize);

        TextView button = new TextView(context);
        button.setTextColor(appContext.getAppUtils().getThemedColor(context, R.color.color_4));
        button.setText(R.string.add_tag);
        button.setGravity(Gravity.CENTER);
        // Gravity.CENTER centers the text inside the full-size label, and the CENTER_IN_PARENT
        // rule below centers the label view inside the RelativeLayout.
        layout.addView(button, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams btnLP = (RelativeLayout.LayoutParams) button.getLayoutParams();
        // The params exist only after addView, so this must follow it.
        btnLP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        button.setTextSize(17);

        // The inner layout covers everything except the padding strip, so white2 is the row color
        // and color_10 shows only as the strip below it.
        layout.setBackgroundColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.white2)));
        setBackgroundColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));
    }
}
