/*
 * Handles clicks for one translation or addition row in the word editor's swipe menu. Kinds 0 and
 * 1 attach a button to the swipe view whose listener is a new handler of kind 2 or 3 for the same
 * item and view. Kind 2 removes the item from translations and any later kind removes it from
 * translationAdditions, then the row is hidden.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Button;

import app.dialogs.AppSettings;
import app.items.SwipeMenuView;

import com.torrefen.AWordEdit;

import java.util.HashSet;

import app.model.WordItem;

public final class WordEditClickHandler implements View.OnClickListener {
    public final int kind;
    public final AWordEdit edit;
    public final WordItem item;
    public final SwipeMenuView view;

    public WordEditClickHandler(AWordEdit edit, WordItem item, SwipeMenuView view, int kind) {
        this.kind = kind;
        this.edit = edit;
        this.item = item;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                HashSet ignored = AWordEdit.latinScripts;
                Button button = new Button(this.edit);
                // The Button is not laid out here; attachButton receives it together with the
                // listener that does the removal.
                button.setOnClickListener(new WordEditClickHandler(this.edit, this.item, this.view, 2));
                this.edit.getSettingsHelper().getClass();
                AppSettings.attachButton(this.view, button);
                break;
            }
            case 1: {
                HashSet ignored = AWordEdit.latinScripts;
                Button button = new Button(this.edit);
                button.setOnClickListener(new WordEditClickHandler(this.edit, this.item, this.view, 3));
                this.edit.getSettingsHelper().getClass();
                AppSettings.attachButton(this.view, button);
                break;
            }
            case 2: {
                // Setting GONE takes the row out of the layout while the view itself stays in its
                // parent.
                this.edit.translations.remove(this.item);
                this.view.setVisibility(View.GONE);
                break;
            }
            default: {
                this.edit.translationAdditions.remove(this.item);
                this.view.setVisibility(View.GONE);
                break;
            }
        }
    }
}
