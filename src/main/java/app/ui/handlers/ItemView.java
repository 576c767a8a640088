/*
 * List row showing one Language: bind records the entry, picks the highlighted or plain
 * background, then writes the display name. The constructor assigns none of label, container or
 * activity, so they must be set before bind.
 */
package app.ui.handlers;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Language;
import app.util.AppUtils;
import com.torrefen.AFirstSelectLang;
import com.torrefen.R;

public final class ItemView extends LinearLayout {
    public Language item;
    public AFirstSelectLang activity;
    public TextView label;
    public LinearLayout container;

    public ItemView(Context context) {
        super(context);
    }

    public void bind(Language entry, boolean highlight) {
        item = entry;
        // Cleared first so a null entry leaves an empty label; the background is still applied for
        // it.
        label.setText(null);
        container.setBackgroundResource(highlight ? AppUtils.getThemedDrawableId(R.drawable.s_yellow_3) : R.drawable.s_stroke_gray_white);
        if (entry == null) {
            return;
        }
        label.setText(entry.getDisplayName(activity));
    }
}
