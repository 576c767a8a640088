/*
 * Click handler for a tag row on the word-edit screen. Each branch changes the screen's tag list
 * and then attaches a new button to the swipe row, whose handler drives that row's next action.
 * Kind 0 removes the tag, kind 1 moves it into the tag input for editing, and any other kind adds
 * it back.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Button;

import app.clicks.ClickCallback;
import app.dialogs.AppSettings;
import app.items.SwipeMenuView;
import app.ui.ActionClickListener;

import com.torrefen.AWordEdit;

import java.util.Collections;
import java.util.HashSet;

public final class WordEditClickListener2 implements View.OnClickListener {
    public final AWordEdit edit;
    public final String text;
    public final SwipeMenuView entry;
    public final int kind;

    public WordEditClickListener2(AWordEdit activity, String tag, SwipeMenuView swipeView, int kind) {
        this.kind = kind;
        this.edit = activity;
        this.text = tag;
        this.entry = swipeView;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        SwipeMenuView entry = this.entry;
        String text = this.text;
        AWordEdit edit = this.edit;
        switch (kind) {
            case 0:
                // removeAll with a singleton removes every copy of the tag, not just the first.
                edit.tags.removeAll(Collections.singleton(text));
                edit.refreshTagSuggestions();
                WordEditAction danttAction = new WordEditAction(edit, 0);
                Button button2 = new Button(edit);
                button2.setOnClickListener(new ClickCallback(16, entry, danttAction));
                AppSettings helper2 = edit.getSettingsHelper();
                AppSettings.attachButton(entry, button2);
                break;
            case 1:
                edit.tagEdit.setText(text);
                // The cursor is placed at the end of the filled-in text, for example at offset 5
                // for a five-letter tag.
                edit.tagEdit.setSelection(edit.tagEdit.getText().toString().length());
                edit.tags.removeAll(Collections.singleton(text));
                edit.refreshTagSuggestions();
                Button button1 = new Button(edit);
                // Unlike kind 0, the callback here is built with no action to run.
                ClickCallback button = new ClickCallback(16, entry,null);
                button1.setOnClickListener(button);
                AppSettings helper1 = edit.getSettingsHelper();
                AppSettings.attachButton(entry, button1);
                break;
            default:
                HashSet<String> latinScripts = AWordEdit.latinScripts;
                edit.addTag(text, false);
                Button button3 = new Button(edit);
                button3.setOnClickListener(new ActionClickListener(8, edit, entry));
                AppSettings helper3 = edit.getSettingsHelper();
                AppSettings.attachButton(entry, button3);
                break;
        }
    }
}
