/*
 * Builds one row of the subscriptions list: a title on the start side and a date or status on the
 * end side. Both are vertically centred inside a padded RelativeLayout that fills the row. Active
 * subscriptions show the 'from' string and their start date, and others show their status text.
 * applyColors sets the backgrounds and the text colours by the same active flag.
 */
package app.auth;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.R;
import com.torrefen.synch.ASynchSubscriptions;

import java.util.Date;

import app.dialogs.AppContext;
import app.dialogs.SubscriptionInfo;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

public final class SubscriptionRowView extends LinearLayout {
    public final RelativeLayout container;
    public final TextView titleView;
    public final TextView dateView;

    /**
     * activity and context are both the subscriptions screen; context creates the views and is
     * later passed to applyColors.
     */
    public SubscriptionRowView(ASynchSubscriptions activity, ASynchSubscriptions context, AppContext settings, SubscriptionInfo subscription, String title) {
        super(context);
        container = new RelativeLayout(context);

        int colorWhite = ASynchSubscriptions.DEFAULT_FLAG;
        activity.getAppComponent().getAppUtils().getClass();
        // The bottom padding leaves a strip of the row's own background below the container, and
        // applyColors colours that strip differently.
        setPaddingRelative(0, 0, 0, Dimens.rowSpacing);
        setMinimumHeight(Dimens.rowMinHeight);

        activity.getAppComponent().getAppUtils().getClass();
        container.setPaddingRelative(Dimens.sidePadding, 0, Dimens.sidePadding, 0);

        titleView = new TextView(context);
        titleView.setText(title);
        activity.getAppComponent().getAppUtils().getClass();
        titleView.setPaddingRelative(0, 0, Dimens.titleEndPadding + Dimens.titleExtraPadding, 0);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        // Active subscriptions show their start date, others a status text
        String dateText;
        if (subscription.isActive) {
            String endingStrings = context.getResources().getString(R.string.from);
            settings.getAppUtils().getClass();
            // beginTime is passed to Date as milliseconds; the text is the 'from' string, a space,
            // then the date in the local format.
            endingStrings = endingStrings + " " + AppUtils.getLocalDateFormat().format(new Date(subscription.beginTime));
            dateText = endingStrings;
        } else
            dateText = subscription.statusText;

        dateView = new TextView(context);
        dateView.setText(dateText);
        activity.getAppComponent().getAppUtils().getClass();
        dateView.setPaddingRelative(Dimens.dateStartPadding, 0, 0, 0);
        dateView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        settings.getAppUtils().getClass();
        AppUtils.setTextSizeIfPositive(titleView, 16);

        settings.getAppUtils().getClass();
        AppUtils.setTextSizeIfPositive(dateView, 16);

        // The views are added before their layout params are read, so getLayoutParams returns
        // RelativeLayout.LayoutParams and the casts below hold.
        container.addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        container.addView(dateView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // The title is pinned to the start edge and the date to the end edge, and both are centred
        // vertically.
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleView.setLayoutParams(titleParams);

        RelativeLayout.LayoutParams dateParams = (RelativeLayout.LayoutParams) dateView.getLayoutParams();
        dateParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        dateParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dateView.setLayoutParams(dateParams);

        applyColors(context, subscription);
    }

    /**
     * The container gets the themed white2 background and the outer row gets color_10, which is
     * seen only in the bottom padding strip.
     */
    public final void applyColors(ASynchSubscriptions activity, SubscriptionInfo subscription) {
        container.setBackgroundColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.white2)));
        setBackgroundColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));

        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, activity.getResources(), titleView);
        // The date text is coloured color_1 for an active subscription and color_11 otherwise,
        // matching the date or status choice in the constructor.
        org.apache.xmlbeans.impl.values.a_2.u(subscription.isActive ? R.color.color_1 : R.color.color_11, activity.getResources(), dateView);
    }
}
