/*
 * Click listener for a word package entry. Mode 0 opens the word page for the item. Any other mode
 * asks for confirmation before deletion in a question dialog that carries an extra option about
 * removing all words. Both branches do nothing once the activity is destroyed, and the delete
 * branch also requires awp.wordPackage to be non-null. The yes button gets ListClickListener
 * action 4 with the shared array and the item; the no button gets ActionClickListener 10.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import app.model.WordPackage;
import app.ui.ActionClickListener;
import app.ui.list.ListClickListener;
import com.torrefen.AWordPackage;
import com.torrefen.R;

public final class PackageClickListener3 implements android.view.View.OnClickListener
{
    public final WordPackage item;
    public final AWordPackage owner;
    public final int mode;

    public PackageClickListener3(AWordPackage owner, WordPackage item, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        AWordPackage awp = owner;

        switch (mode)
        {
            case 0:
            {
                if (!awp.isDestroyed)
                {
                    AWordPackage.openWordPage(awp, item, null, null);
                }

                break;
            }
            default:
            {
                if (!awp.isDestroyed && awp.wordPackage != null)
                {
                    // The same array is passed to the dialog builder and to the yes listener, so
                    // any value the dialog stores in it is what the listener sees when yes is
                    // clicked.
                    boolean[] removeAll = new boolean[] {false};
                    // Both buttons are created before the dialog so that createQuestionDialog can
                    // use them.
                    android.widget.Button yesButton = new android.widget.Button(awp);
                    android.widget.Button noButton = new android.widget.Button(awp);
                    Dialog dialog = new DialogHelper().createQuestionDialog(awp, awp.getComponent(), awp.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_set_of_words), yesButton, noButton, awp.getResources().getString(R.string.yes), awp.getResources().getString(R.string.no), awp.getResources().getString(R.string.remove_all_words_from_this_set), removeAll);
                    // The listeners are attached only after createQuestionDialog returns, because
                    // both take the dialog instance.
                    yesButton.setOnClickListener(new ListClickListener(awp, removeAll, item, dialog, 4));
                    noButton.setOnClickListener(new ActionClickListener(10, awp, dialog));
                }

                break;
            }
        }
    }

}
