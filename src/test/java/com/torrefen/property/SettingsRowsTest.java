/*
 * Checks single rows of the settings grid under Robolectric. Each test opens AProperty over a
 * database with one dictionary, taps a row by its mode code, and asserts what lands in shared
 * preferences, in static Dimens state or in the started intents. tap is the shared entry point,
 * which UserDatabasesTest also uses: it finds the row whose mode matches, clicks it through the
 * grid and idles the looper, so the page it opens is ready. find walks a view tree depth-first for
 * the first view of a type, and select sets a spinner position and lets its listener run.
 */
package com.torrefen.property;

import static com.torrefen.Screens.textWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;
import app.settings2.SettingsItemView;
import com.torrefen.AWordEdit;

/** Settings rows: language, difficulty, sorting, word options, colour theme and the links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    /** Opens the settings over a fresh database with one German dictionary. */
    static AProperty open() {
        return open(Language.GERMAN);
    }

    /**
     * Inserts one dictionary of the given language after the reset; the English variant is for
     * options that depend on the dictionary language.
     */
    static AProperty open(Language language) {
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = language.id;
        db.getHashTable().insert(dictionary, true);
        return Robolectric.buildActivity(AProperty.class).setup().get();
    }

    /** Taps the settings row of the code and returns it. */
    public static SettingsItemView tap(AProperty property, int code) {
        GridView grid = property.mainGrid;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getChildAt counts from the first visible position and returns null for an index out
            // of range; rows that are not on screen get a view built by the adapter instead.
            View row = grid.getChildAt(i - grid.getFirstVisiblePosition());
            if (row == null)
                row = grid.getAdapter().getView(i, null, grid);
            // Only SettingsItemView rows carry a mode, so any other kind of row is skipped.
            if (row instanceof SettingsItemView && ((SettingsItemView) row).mode == code) {
                // performItemClick runs the grid's item listener with the row, its position and
                // its id, just as a real tap would.
                grid.performItemClick(row, i, grid.getAdapter().getItemId(i));
                ShadowLooper.idleMainLooper();
                return (SettingsItemView) row;
            }
        }
        // Fails the test when no row has this mode.
        throw new AssertionError("no row " + code);
    }

    static SharedPreferences prefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; this is the same preferences file that ReminderTest
        // reads.
        return context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: the view itself wins if it matches, then its children in order; the result
        // is null when nothing matches.
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling lets the spinner's selection listener run, so that it can save its value.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theChosenLanguageBecomesTheAppLanguage() {
        AProperty property = open();
        tap(property, 1);
        GridView list = property.selectedGrid;
        // The German position is looked up in the adapter's items, so the click does not depend on
        // the order of the languages.
        int german = ((java.util.List<?>) ((app.ui.ListRowAdapter) list.getAdapter()).items).indexOf(Language.GERMAN);
        list.performItemClick(null, german, german);

        assertEquals(Language.GERMAN, property.getSettings().getAppUtils().getAppLanguageEnum(property));
    }

    @Test
    public void theChosenDifficultyIsSaved() {
        AProperty property = open();
        tap(property, 26);
        // A height above zero shows the difficulty panel is laid out, not just present.
        assertTrue(property.fieldLayout.findViewById(com.torrefen.R.id.dl_ll_difficulty_level_fone).getHeight() > 0);
        // The first Spinner under fieldLayout is taken; position 4 must be saved as 4 under SDL.
        select(find(property.fieldLayout, Spinner.class), 4);

        assertEquals(4, prefs(property).getInt("SDL", -1));
    }

    @Test
    public void theChosenSortingIsSaved() {
        AProperty property = open();
        SettingsItemView row = tap(property, 17);
        select(row.spinner, 2);

        // Position 2 is saved as 6, so the stored value is not the spinner position itself.
        assertEquals(6, prefs(property).getInt("SETT_SORTING_WORDS", -1));
    }

    @Test
    public void aWordOptionIsToggledForTheDictionaryLanguage() {
        AProperty property = open();
        tap(property, 9);
        // Flag 0 for German is read before and after clicking option 0; the click must invert it.
        boolean before = property.getSettings().getAppUtils().loadSettingFlag(prefs(property), Language.GERMAN.id, 0);
        property.selectedGrid.performItemClick(property.selectedGrid.getAdapter().getView(0, null, property.selectedGrid), 0, 0);

        assertEquals(!before, property.getSettings().getAppUtils().loadSettingFlag(prefs(property), Language.GERMAN.id, 0));
    }

    @Test
    public void theImageSearchSwitchHidesTheSearchCard() {
        AProperty property = open();
        tap(property, 9);
        GridView options = property.selectedGrid;
        int last = options.getAdapter().getCount() - 1; // search image in google
        // The option is switched here, but its effect is checked in another activity, AWordEdit,
        // opened on a new word.
        options.performItemClick(options.getAdapter().getView(last, null, options), last, last);
        Word word = new Word();
        word.name = "haus";
        word.translation = "house";
        word.dictionaryId = property.getSelectedDictionary().id;
        word.id = AppContext.get().getDatabaseManager().getMetaTable().insertWord(word, true, true);

        AWordEdit edit = Robolectric.buildActivity(AWordEdit.class, new Intent().putExtra("id", word.id)).setup().get();
        // The one-second idles let the editor's delayed loading run before and after the images
        // panel is opened.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        edit.imagesShowText.performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, edit.imagesLayout.getChildCount()); // the painter's card, no search card
    }

    @Test
    public void aMeaningSwitchOfAnEnglishDictionaryStaysOffWhenTheSettingsOpenAgain() {
        AProperty property = open(Language.ENGLISH);
        tap(property, 9);
        GridView options = property.selectedGrid;
        options.performItemClick(options.getAdapter().getView(7, null, options), 7, 7); // the meaning of the word 1
        // A new activity instance reads the option again from storage; checked.get(7) must still
        // be false for the English dictionary.
        property = Robolectric.buildActivity(AProperty.class).setup().get();
        tap(property, 9);
        assertEquals(false, ((app.ui.OptionAdapter) property.selectedGrid.getAdapter()).checked.get(7));
    }

    @Test
    public void theColourThemeAndNightModeAreSavedAndApplied() {
        AProperty property = open();
        SettingsItemView row = tap(property, 25);
        select(row.spinner, 2);
        // Position 2 stores a theme under STC and applies it to Dimens.colorTheme at once.
        int red = prefs(property).getInt("STC", -1);
        assertEquals(red, app.ui.handlers.Dimens.colorTheme);

        // Position 3 stores the night flag and applies it through Dimens.nightMode.
        select(row.spinner, 3);
        assertTrue(prefs(property).getBoolean("SETT_NIGHT_MODE", false));
        assertTrue(app.ui.handlers.Dimens.nightMode);
    }

    @Test
    public void theVoiceRowShowsTheVoicePanel() {
        AProperty property = open();
        tap(property, 27);

        // fieldLayout holds only the voice panel, and its source spinner is the same view that
        // userSyncManager keeps.
        assertEquals(1, property.fieldLayout.getChildCount());
        assertEquals(property.userSyncManager.sourceSpinner,
                property.fieldLayout.getChildAt(0).findViewById(com.torrefen.R.id.pv_sp_source));
        assertEquals(View.VISIBLE, property.fieldLayout.getVisibility());
    }

    @Test
    public void theCloseButtonLeavesTheRowsPageThenTheSettings() {
        AProperty property = open();
        tap(property, 1);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Page 1 is the rows page opened by the tap; the first closeLayout click goes back to page
        // 0, and only the second one finishes the activity.
        assertEquals(1, property.mainPager.mCurItem);
        assertTrue(property.closeLayout.getHeight() > 0);
        property.closeLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, property.mainPager.mCurItem);
        assertFalse(property.isFinishing());
        property.closeLayout.performClick();
        assertTrue(property.isFinishing());
    }

    @Test
    public void theLinksOpenTheirPages() {
        AProperty property = open();
        tap(property, 2);
        assertEquals(Intent.ACTION_VIEW, shadowOf(property).getNextStartedActivity().getAction());
        tap(property, 14);
        // Only the end of the opened URL is checked.
        assertTrue(shadowOf(property).getNextStartedActivity().getDataString().endsWith("en_privacy.html"));

        tap(property, 24);
        // The dialog text containing "@" carries a ClickableSpan; clicking it starts an intent
        // that wraps the ACTION_SENDTO mail intent in EXTRA_INTENT.
        TextView message = textWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "@");
        Spanned text = (Spanned) message.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        Intent mail = shadowOf(property).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());

        SettingsItemView about = tap(property, 5);
        assertFalse(about.aboutPanel.getVisibility() == View.GONE);
        // Children 1 to 3 of aboutPanel must each start an ACTION_VIEW activity.
        for (int i = 1; i < 4; i++) {
            about.aboutPanel.getChildAt(i).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(property).getNextStartedActivity().getAction());
        }
    }
}
