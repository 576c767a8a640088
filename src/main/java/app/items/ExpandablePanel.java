/*
 * A plain LinearLayout holding a child panel reference and an expanded flag. The constructor adds
 * no views or listeners.
 */
package app.items;

import android.content.Context;
import android.widget.LinearLayout;

public final class ExpandablePanel extends LinearLayout
{
    public LinearLayout panel;
    public boolean expanded;

    public ExpandablePanel(Context context)
    {
        super(context);
    }
}
