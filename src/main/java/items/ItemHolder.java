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
        addView(checkbox, 48, 48);
        addView(label);
    }
}
