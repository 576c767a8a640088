/*
 * Builds a fresh Button on each click, wires it to a ButtonActionListener, and hands it to
 * AppSettings.attachButton together with the stored SwipeMenuView. The two branches differ only in
 * the action code given to that listener. The listener passes itself to ButtonActionListener,
 * which gives that listener access to this listener's public owner, item and menu fields.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Button;

import app.dialogs.AppSettings;
import app.items.SwipeMenuView;
import app.model.WordItem;
import app.actions.ButtonActionListener;
import com.torrefen.AWordAdd;

public final class AddWordClickListener implements android.view.View.OnClickListener
{
    /**
     * Selects the action code: 0 gives 24, and every other value gives 25.
     */
    public final int mode;
    public final AWordAdd owner;
    public final WordItem item;
    public final SwipeMenuView menu;

    public AddWordClickListener(AWordAdd owner, WordItem item, SwipeMenuView menu, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void onClick(View view)
    {
        switch (mode)
        {
            case 0:
            {
                Button button = new Button(owner);
                button.setOnClickListener(new ButtonActionListener(24, this));
                // The value returned by getFormHelper is not used in either branch.
                owner.getFormHelper();
                AppSettings.attachButton(menu, button);
                break;
            }
            default:
            {
                Button button = new Button(owner);
                button.setOnClickListener(new ButtonActionListener(25, this));
                owner.getFormHelper();
                AppSettings.attachButton(menu, button);
                break;
            }
        }
    }

}
