/*
 * Vertical row with a title line and a details line. bind fills both from an ItemData and colours
 * them from the activity's theme. asRow gives this row and ItemHolder the same minimum height,
 * vertical centring and side padding.
 */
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
        asRow(this);
        title = new TextView(context);
        details = new TextView(context);
        addView(title);
        addView(details);
    }

    // a row of the shared sets' lists is a tap target: at least one row high, its contents centred in it
    static void asRow(LinearLayout row) {
        row.setMinimumHeight(app.ui.handlers.Dimens.rowHeight);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        row.setPadding(app.ui.handlers.Dimens.padding, 0, app.ui.handlers.Dimens.padding, 0);
    }

    public final void bind(AWordPackageUsers activity, ItemData item, AppContext helper) {
        // The bound item is kept in data for later reads from the row.
        this.data = item;
        title.setText(item.title);
        title.setTextColor(AppUtils.getThemedColorValue(activity, R.color.color_1));
        // The details line joins the author handle, the formatted word count and the like, dislike
        // and download counts. A null count prints as 0, so a set with likeCount null shows '+0'.
        details.setText("@" + item.userName + "  " + activity.getString(R.string.word_count) + ": "
                + AppUtils.formatInteger(item.wordCount) + "  +" + (item.likeCount != null ? item.likeCount : 0)
                + "  -" + (item.dislikeCount != null ? item.dislikeCount : 0)
                + "  \u2193" + (item.downloadCount != null ? item.downloadCount : 0));
        // The title and details take two different theme colours, color_1 and color_2, resolved
        // against the activity at each bind.
        details.setTextColor(AppUtils.getThemedColorValue(activity, R.color.color_2));
    }
}
