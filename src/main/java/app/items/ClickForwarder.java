package app.items;

import android.view.View;
import android.widget.Button;

/**
 * Turns a long click into a click on target. Returning true consumes the long click.
 */
public final class ClickForwarder implements View.OnLongClickListener
{
    public final Button target;

    public ClickForwarder(Button target)
    {
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        View targetView = target;
        if (targetView != null)
        {
            targetView.performClick();
        }
        return true;
    }
}
