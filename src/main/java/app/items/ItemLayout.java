/*
 * A LinearLayout that holds row parts and state flags. The constructor builds nothing, so every
 * view field starts null and every flag starts false until outside code sets them.
 * LongClickDelegate reads mainRow from it.
 */
package app.items;

import android.content.Context;
import android.widget.LinearLayout;

public final class ItemLayout extends LinearLayout
{
    public LinearLayout mainRow;
    public LinearLayout actionRow;
    public LinearLayout hintRow;
    public String label;
    public boolean checked;
    public boolean selected;
    public boolean expanded;
    public boolean multiSelect;
    public boolean actionsEnabled;
    public android.view.View firstView, secondView;
    public boolean hideSecond;

    public ItemLayout(Context context)
    {
        super(context);
    }

}
