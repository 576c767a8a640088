package items;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrefen.R;
import com.torrefen.sharedPackage.AWordPackageUsers;

import app.dialogs.AppContext;
import app.model.ItemData;
import app.util.AppUtils;

/** A row of the found shared sets: title, author and the counts of words, likes and downloads. */
public final class ItemView extends LinearLayout {
    public ItemData data;
    public final TextView title;
    public final TextView details;

    public ItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // a row is a tap target: at least one row high, its texts centred in it
        setMinimumHeight(app.ui.handlers.Dimens.rowHeight);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        setPadding(app.ui.handlers.Dimens.padding, 0, app.ui.handlers.Dimens.padding, 0);
        title = new TextView(context);
        details = new TextView(context);
        addView(title);
        addView(details);
    }

    public final void bind(AWordPackageUsers activity, ItemData item, AppContext helper) {
        this.data = item;
        title.setText(item.title);
        title.setTextColor(AppUtils.getThemedColorValue(activity, R.color.color_1));
        details.setText("@" + item.userName + "  " + activity.getString(R.string.word_count) + ": "
                + AppUtils.formatInteger(item.wordCount) + "  +" + (item.likeCount != null ? item.likeCount : 0)
                + "  -" + (item.dislikeCount != null ? item.dislikeCount : 0)
                + "  \u2193" + (item.downloadCount != null ? item.downloadCount : 0));
        details.setTextColor(AppUtils.getThemedColorValue(activity, R.color.color_2));
    }
}
