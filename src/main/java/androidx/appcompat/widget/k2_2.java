/*
 * Handles the keyboard's action key in a text field. Search, Done or a hardware Enter is acted on
 * and consumed. Mode 1 passes the field to owner as a click, and any other mode hides the language
 * list's keyboard.
 */
package androidx.appcompat.widget;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torrefen.ALanguageAdd;

/**
 * The app's editor action, moved into this package by the shrinker: Search, Done or Enter in a search field. Mode 1
 * runs the field's click action, mode 2 closes the keyboard of the language list.
 */
public final class k2_2 implements TextView.OnEditorActionListener {
    public final int mode;
    public final Object owner;

    public k2_2(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other IME actions, and key events that are not Enter, return false so the field keeps
        // its default handling; for example, Next still moves the focus.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        if (mode == 1) {
            // A null owner in mode 1 skips the click, but the action is still reported as handled.
            if (owner != null) ((View.OnClickListener) owner).onClick(view);
        } else {
            ALanguageAdd.hideKeyboard((ALanguageAdd) owner);
        }
        // Returning true stops the default handling, so Done does not close the keyboard unless
        // mode 2 hides it here.
        return true;
    }
}
