/*
 * Dispatches clicks on the word selection screen by action. Actions 0 and 4 list the words, 1
 * clears the search and opens the keyboard, 2 hides the keyboard, 3 hides it and closes the
 * screen, and any other value opens the dictionary spinner.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.AWordSelect;

public final class WordSelectClickListener implements View.OnClickListener {

    public final AWordSelect select;
    public final int action;


    public WordSelectClickListener(AWordSelect t, int mode) {
        action = mode;
        select = t;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 4:
                select.showWords();
                break;
            case 3:
                select.hideKeyboard();
                select.finish();
                break;
            case 2:
                select.hideKeyboard();
                break;
            case 1:
                select.searchEditText.setText("");
                // Focus is requested before showSoftInput so the keyboard targets the search
                // field; the keyboard is shown only if the input method service is available.
                select.searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) select.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(select.searchEditText, InputMethodManager.SHOW_IMPLICIT);
                break;
            case 0:
                select.showWords();
                break;
            default:
                select.dictionarySpinner.performClick();
        }
    }
}
