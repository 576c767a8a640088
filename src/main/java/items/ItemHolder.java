/*
 * Horizontal row pairing a plain View, used as the check box, with a TextView label. item is
 * filled in after construction.
 */
package items;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.ItemLabel;

/** A word row of an open shared set: its check box and the word. */
public final class ItemHolder extends LinearLayout {
    public ItemLabel item;
    public final View checkbox;
    public final TextView label;

    public ItemHolder(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        checkbox = new View(context);
        label = new TextView(context);
        // one row high, the box in dp (48 px was a 24 dp box on a 411 dp phone) and the word beside it
        ItemView.asRow(this);
        // The box is a square Dimens.iconSize wide and high. The label gets left padding only, so
        // it sits apart from the box.
        addView(checkbox, app.ui.handlers.Dimens.iconSize, app.ui.handlers.Dimens.iconSize);
        label.setPadding(app.ui.handlers.Dimens.padding, 0, 0, 0);
        addView(label);
    }
}
