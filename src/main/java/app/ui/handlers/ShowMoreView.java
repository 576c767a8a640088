/*
 * Builds the list row that shows the show more string in upper case. The outer layout's bottom
 * padding of DIVIDER_HEIGHT lets its color_10 background show as a divider under the white2 inner
 * layout. The label is placed by RelativeLayout rules.
 */
package app.ui.handlers;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.torrefen.AWordPackage;
import com.torrefen.R;

public final class ShowMoreView extends LinearLayout {

    public ShowMoreView(AWordPackage activity, Context c) {
        super(c);

        int msize = TrainTemplate.ROW_HEIGHT;

        RelativeLayout dv = new RelativeLayout(c);
        TextView item = new TextView(c);

        activity.getComponent().getAppUtils();
        setPaddingRelative(0, 0, 0, TrainTemplate.DIVIDER_HEIGHT);
        setMinimumHeight(msize);

        item.setText(c.getResources().getString(R.string.show_more)
                .toUpperCase());
        dv.addView(item);

        addView(dv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The cast works because the label was added to a RelativeLayout, which gives its children
        // RelativeLayout.LayoutParams. For that reason the rules have to be set after addView.
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) item
                .getLayoutParams();
        lps.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lps.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        // The start margin is ROW_HEIGHT plus TEXT_MARGIN, which leaves a gap a row high before
        // the text.
        lps.setMarginStart(TrainTemplate.ROW_HEIGHT + TrainTemplate.TEXT_MARGIN);
        item.setLayoutParams(lps);

        activity.getComponent().getAppUtils();
        int padding = TrainTemplate.PADDING;
        // The white area gets equal top and bottom padding of PADDING. Together with
        // setMinimumHeight, the row is at least ROW_HEIGHT tall.
        dv.setPaddingRelative(0, padding, 0, padding);

        activity.getComponent().getAppUtils();
        int textSize = 15;
        AppUtils.setTextSizeIfPositive(item, textSize);
        dv.setBackgroundColor(c.getResources().getColor(
                AppUtils.getThemedColorId(R.color.white2)));
        setBackgroundColor(c.getResources().getColor(
                AppUtils.getThemedColorId(R.color.color_10)));

        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, activity.getResources(), item);

    }

    /**
     * Builds an empty layout with no label and no styling.
     */
    public ShowMoreView(Context c) {
        super(c);
    }

}
