/*
 * Connects an answer field to its clear and paste buttons. showLanguageButtons sets the paste
 * listener, sets the clear button for the current text and attaches a watcher. From then on the
 * watcher keeps the clear button in step with the text and turns a typed line break into a call to
 * the action listener.
 */
package app.ui.handlers;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The clear and paste buttons of a training screen's answer field: the clear button shows while the field has text,
 * a typed line break is removed and goes to the action listener, the paste button gets its listener.
 */
public final class LanguageButtons implements TextWatcher {
    public final EditText field;
    public final View clearButton;
    public final View.OnClickListener action;

    public LanguageButtons(EditText field, View clearButton, View.OnClickListener action) {
        this.field = field;
        this.clearButton = clearButton;
        this.action = action;
    }

    public static void showLanguageButtons(Activity activity, EditText field, View clearButton, View pasteButton,
            ViewGroup frame, View.OnClickListener action, View.OnClickListener pasteListener) {
        pasteButton.setOnClickListener(pasteListener);
        // Set before the watcher is attached, so a field that already holds text shows the clear
        // button at once; INVISIBLE keeps the button's space in the layout.
        clearButton.setVisibility(field.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Each call attaches one more watcher, so calling it twice on one field makes every change
        // run both.
        field.addTextChangedListener(new LanguageButtons(field, clearButton, action));
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        int lineBreak = text.toString().indexOf('\n');
        if (lineBreak >= 0) {
            // Deleting the break changes the text again, so afterTextChanged runs once more on the
            // shorter text, and that nested pass sets the clear button. This pass then only
            // reports the break to action, passing the field as the view.
            text.delete(lineBreak, lineBreak + 1);
            action.onClick(field);
            return;
        }
        clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
