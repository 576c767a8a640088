/*
 * Handles the clicks of the first-run language screen by action code. The codes hide the keyboard,
 * save the chosen languages, open the native-language spinner, or clear and refocus the search
 * field. Saving switches the app language and inserts a new dictionary for the learned language.
 * After 200 ms it hands that dictionary and the start time to LanguageSaveTask.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.AFirstSelectLang;

import java.util.Date;

import app.model.Dictionary;
import app.model.Language;
import app.setup.LanguageSaveTask;

public final class LanguageClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final AFirstSelectLang lang;

    public LanguageClickListener(AFirstSelectLang lang, int action) {
        this.action = action;
        this.lang = lang;
    }

    @Override
    public final void onClick(android.view.View view) {
        int action = this.action;
        AFirstSelectLang lang = this.lang;

        switch (action) {
            case 0:
                int defaultFlags = AFirstSelectLang.DEFAULT_FLAGS;

                InputMethodManager inputMethodManager = (InputMethodManager) lang.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // The search field's window token names the window the keyboard is hidden
                    // from; without the service the keyboard is left as is.
                    inputMethodManager.hideSoftInputFromWindow(lang.searchField.getWindowToken(), 0);
                }

                lang.searchField.clearFocus();
                return;
            case 1:
                // Nothing happens until both a learned and a native language are chosen.
                if (
                        lang.learnLang != null && lang.nativeLang != null
                ) {
                    int nativeLangPos = lang.nativeLangSpinner.getSelectedItemPosition();
                    // A spinner with no selection reports -1; that position, or one past the list
                    // end, leaves the app language unchanged, while saving still goes on.
                    if (nativeLangPos < lang.allLanguages.size() && nativeLangPos > -1) {
                        Language langPos = (Language) lang.allLanguages.get(nativeLangPos);
                        if (langPos != null)
                            lang.getComponent().getAppUtils().changeAppLanguage(lang, langPos.id);
                    }

                    Dictionary dict = new Dictionary();
                    dict.languageId = lang.learnLang.id;
                    dict.type = lang.learnLang.type;
                    dict.position = 0;

                    // The new dictionary starts at position 0 and takes the id returned by the
                    // insert.
                    dict.id = lang.callback.getHashTable().insert(dict, true);

                    lang.showProgressDialog();

                    long timeStart = (new Date()).getTime();
                    // The progress dialog is shown first, and the delayed task receives the time
                    // when saving began.
                    new Handler().postDelayed(new LanguageSaveTask(lang, dict, timeStart), 200L);
                }

                return;
            case 2:
                lang.nativeLangSpinner.performClick();
                return;
            default:
                lang.searchField.setText("");
                lang.searchField.requestFocus();

                View searchFieldView = lang.searchField;
                searchFieldView.requestFocus();

                InputMethodManager keyboard = (InputMethodManager) lang.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboard != null) {
                    // SHOW_IMPLICIT makes a soft request for the keyboard once focus is on the
                    // emptied field.
                    keyboard.showSoftInput(searchFieldView, InputMethodManager.SHOW_IMPLICIT);

                }
        }
    }
}
