/*
 * Puts the item's text into one of the owner's text fields and triggers a stored button; which
 * constructor was called decides the mode, since the two differ only in parameter order. Mode 0
 * writes translationEdit first and then clicks the button. Mode 1 clicks first and then writes
 * translationAdditionInput, so whatever the click does runs before the text arrives. Each branch
 * then moves the cursor to the end of the field it wrote.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.EditText;

import app.model.WordItem;
import com.torrefen.AWordAdd;

public final class ButtonClickHandler implements android.view.View.OnClickListener
{
    public final android.widget.Button button;
    public final int mode;
    public final AWordAdd owner;
    public final WordItem item;

    /**
     * Parameter order (owner, item, button) selects mode 0.
     */
    public ButtonClickHandler(AWordAdd owner, WordItem item, android.widget.Button button)
    {
        mode = 0;
        this.owner = owner;
        this.item = item;
        this.button = button;
    }

    /**
     * Parameter order (owner, button, item) selects mode 1.
     */
    public ButtonClickHandler(AWordAdd owner, android.widget.Button button, WordItem item)
    {
        mode = 1;
        this.owner = owner;
        this.button = button;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        switch (mode)
        {
            case 0:
            {
                owner.translationEdit.setText(item.text);
                button.performClick();

                // Guards the selection against a null Editable; with item text "cat" the cursor
                // lands at index 3.
                if (owner.translationEdit.getText() != null)
                {
                    EditText edit = owner.translationEdit;
                    edit.setSelection(edit.getText().length());
                }

                break;
            }
            default:
            {
                button.performClick();
                owner.translationAdditionInput.setText(item.text);

                if (owner.translationAdditionInput.getText() != null)
                {
                    EditText edit = owner.translationAdditionInput;
                    edit.setSelection(edit.getText().length());
                }

                break;
            }
        }
    }
}
