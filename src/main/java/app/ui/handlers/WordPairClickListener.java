/*
 * Copies a suggested word's text into one of the word-edit screen's fields and clicks a linked
 * button. The constructor's argument order chooses the field. Kind 0 fills the translation field
 * and then clicks; kind 1 clicks first and then fills the addition field. In both cases the cursor
 * ends up after the text.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Button;

import app.model.WordItem;

import com.torrefen.AWordEdit;

import java.util.HashSet;

public final class WordPairClickListener implements View.OnClickListener {
    public final WordItem word;
    public final Button button;
    public final AWordEdit edit;
    public final int kind;

    public WordPairClickListener(AWordEdit activity, WordItem word, Button button) {
        this.kind = 0;
        this.edit = activity;
        this.word = word;
        this.button = button;
    }
    /**
     * This takes the same types as the other constructor in swapped order, and that order alone
     * selects kind 1.
     */
    public WordPairClickListener(AWordEdit activity, Button button, WordItem word) {
        this.kind = 1;
        this.edit = activity;
        this.button = button;
        this.word = word;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        WordItem item = this.word;
        View button = this.button;
        AWordEdit edit = this.edit;
        switch (kind) {
            case 0:
                edit.translationEdit.setText(item.text);
                // Here the click follows setText; kind 1 reverses this order, so the button's
                // handler runs against a different field state.
                button.performClick();
                edit.translationEdit.setSelection(edit.translationEdit.getText().toString().length());
                break;
            default:
                HashSet<String> latinScripts = AWordEdit.latinScripts;
                button.performClick();
                edit.translationAdditionEdit.setText(item.text);
                edit.translationAdditionEdit.setSelection(edit.translationAdditionEdit.getText().toString().length());
                break;
        }
    }
}
