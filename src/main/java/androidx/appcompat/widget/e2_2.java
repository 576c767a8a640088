/*
 * Reacts to each finished edit of a text field by calling into one of six screens, chosen by mode.
 * Owner is cast to that screen's type, so owner and mode must match or the cast throws
 * ClassCastException. Only afterTextChanged does work; the two other callbacks are empty. Modes 1
 * to 5 pick the first-start language grid, the language list, the main word list, the new-word
 * form and registration; any other value picks the password change screen.
 */
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.media.n_2;

import app.ui.AudioCallback;
import app.ui.ListRowAdapter;
import compat.ClickListener;

import com.torrefen.AFirstSelectLang;
import com.torrefen.ALanguageAdd;
import com.torrefen.AMain;
import com.torrefen.AWordAdd;
import com.torrefen.synch.ARegister;
import com.torrefen.synch.AUserChangePass;

/**
 * The app's text watcher, moved into this package by the shrinker: after each change of the field it acts on the
 * owner screen by mode.
 */
public final class e2_2 implements TextWatcher {
    public final Object owner;
    public final int mode;

    public e2_2(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The text is read once up front; modes 4, 5 and the default pass it on, and modes 1 to 3
        // do not use it here.
        String text = s.toString();
        switch (mode) {
            case 1:
                // First-start language grid: filtered by the search text.
                ((AFirstSelectLang) owner).setupUi();
                return;
            case 2: {
                // Language list: the adapter filters by the search text when it is made.
                ALanguageAdd add = (ALanguageAdd) owner;
                // A fresh adapter is built on every change, and the click listener is rebound to
                // it, so clicks resolve against the new rows.
                ListRowAdapter adapter = new ListRowAdapter(add, add);
                add.itemGrid.setAdapter(adapter);
                add.itemGrid.setOnItemClickListener(new ClickListener(1, add, adapter));
                return;
            }
            case 3: {
                // Main word list: refreshed 500 ms after typing, unless the screen is setting the text itself.
                AMain main = (AMain) owner;
                if (main.textWatcherEnabled) {
                    // Each change posts its own message on a new n_2 handler, so five quick
                    // letters give five refreshes, each 500 ms after its own letter.
                    new n_2(new AudioCallback(3, main)).sendEmptyMessageDelayed(0, 500L);
                }
                return;
            }
            case 4: {
                // New word: its translation is looked up after a pause, and an existing word of that name is shown.
                AWordAdd add = (AWordAdd) owner;
                // The search is scheduled 1500 ms ahead, while the duplicate check runs at once on
                // the current text.
                AWordAdd.scheduleSearch(add, 1500);
                add.showDuplicateWarning(text);
                return;
            }
            case 5:
                ((ARegister) owner).showPasswordStrength(text);
                return;
            default:
                ((AUserChangePass) owner).updatePasswordLevel(text);
                return;
        }
    }
}
