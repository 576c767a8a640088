/*
 * Sends a long click on a row to one of two buttons, and always consumes it. The secondary button
 * is used only when the owner's mainRow is both not VISIBLE and fully transparent. Otherwise the
 * primary button is used.
 */
package app.items;

import android.view.View;
import android.widget.Button;

public final class LongClickDelegate implements View.OnLongClickListener
{
    public final ItemLayout owner;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final int mode;

    public LongClickDelegate(ItemLayout owner, Button primaryButton, Button secondaryButton, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        View mainRow = owner.mainRow;
        // mainRow must be set before any long click, because it is read without a null check. For
        // example, GONE with alpha 0 goes to the secondary button, while GONE with alpha 0.5 goes
        // to the primary button.
        if (mainRow.getVisibility() != View.VISIBLE && mainRow.getAlpha() == 0.0F)
        {
            secondaryButton.performClick();
            return true;
        }

        primaryButton.performClick();
        return true;
    }
}
