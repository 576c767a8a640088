/*
 * Reacts to a spinner choice in one of two ways, chosen by mode. In mode 2 the owner is the
 * first-start screen: the chosen language becomes its native language, the app locale switches to
 * it, and the screen rebuilds. Any other mode treats the owner as the navigation drawer and maps
 * the position through SELECTION_ACTIONS to an action code, which AMainClickHandler runs on the
 * drawer's host activity.
 */
package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import app.model.Language;
import app.ui.handlers.AMainClickHandler;
import app.util.AppUtils;

import com.torrefen.AFirstSelectLang;
import com.torrefen.AMain;
import com.torrefen.ANavigationDrawerFragment;

/**
 * The app's spinner selection, moved into this package by the shrinker. Mode 2: the native language of the first
 * start screen; mode 3: an action on the selected words from the drawer's selection menu.
 */
public final class n1_2 implements AdapterView.OnItemSelectedListener {
    /** Drawer menu position to main screen action: select all, deselect all, add tag, remove tag, learned, not learned, reset score, delete statistics, remove. */
    private static final int[] SELECTION_ACTIONS = {8, 16, 21, 22, 18, 19, 17, 0, 20};

    public final int mode;
    public final Object owner;

    public n1_2(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mode == 2) {
            AFirstSelectLang select = (AFirstSelectLang) owner;
            // The position indexes allLanguages directly, so the spinner must list the languages
            // in the same order.
            Language language = (Language) select.allLanguages.get(position);
            // The screen selects the current language itself when it builds the spinner: nothing changes then.
            if (language.id == select.nativeLang.id) return;
            // The field is stored first, then the locale is set, then the screen rebuilds, so
            // setupUi runs with both already in place.
            select.nativeLang = language;
            AppUtils.setAppLocale(select, language.id);
            select.setupUi();
            return;
        }
        ANavigationDrawerFragment fragment = (ANavigationDrawerFragment) owner;
        // Positions outside the table, such as 9 or -1, do nothing; position 2, for example, maps
        // to code 21.
        if (position >= 0 && position < SELECTION_ACTIONS.length) {
            // A new handler is made for each choice and called with a null view; the host activity
            // must be an AMain or the cast throws.
            new AMainClickHandler((AMain) fragment.getHostActivity(), SELECTION_ACTIONS[position]).onClick(null);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
