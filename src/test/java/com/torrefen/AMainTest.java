package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.db.DatabaseManager;
import app.items.EditableRowView;
import app.items.WordSetRowView;
import app.model.Dictionary;
import app.model.Language;
import app.model.Tag;
import app.model.Word;
import app.ui.handlers.Dimens;

/** AMain's word list (search, sort) and its drawer (switch, add, delete a dictionary). */
@RunWith(RobolectricTestRunner.class)
public class AMainTest {
    private DatabaseManager db;
    private long frenchId;
    private long germanId;

    @Before
    public void twoDictionaries() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.refresh(null);
        Dimens.secondSavedId = null;
        AMain.launchFlag = false;
        frenchId = addDictionary(Language.FRENCH.id);
        germanId = addDictionary(Language.GERMAN.id);
        Tag tag = new Tag();
        tag.name = "home";
        tag.dictionaryId = frenchId;
        long tagId = db.getCountTable().insert(tag, true);
        addWord(frenchId, "arbre", null);
        addWord(frenchId, "maison", "#" + tagId + "#");
        addWord(germanId, "Haus", null);
    }

    @After
    public void defaultOrder() {
        AMain.launchFlag = false;
    }

    private long addDictionary(int languageId) {
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = languageId;
        return db.getHashTable().insert(dictionary, true);
    }

    private void addWord(long dictionaryId, String name, String tags) {
        Word word = new Word();
        word.name = name;
        word.dictionaryId = dictionaryId;
        word.tags = tags;
        db.getMetaTable().insertWord(word, true, true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private AMain open() {
        AMain main = Robolectric.buildActivity(AMain.class).setup().get();
        idle();
        return main;
    }

    private static String firstWord(AMain main) {
        return ((Word) main.wordAdapter.items.get(0)).name;
    }

    private static void search(AMain main, String text) {
        main.searchField.setText(text);
        idle();
    }

    /** Taps the first row of the grid that the finder accepts. */
    private static void tap(GridView grid, java.util.function.Predicate<View> finder) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (finder.test(row)) {
                grid.performItemClick(row, i, grid.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void searchByTextAndByTag() {
        AMain main = open();
        search(main, "arb");
        assertEquals(1, main.wordAdapter.items.size());
        assertEquals("arbre", firstWord(main));
        search(main, "#home ");
        assertEquals(1, main.wordAdapter.items.size());
        assertEquals("maison", firstWord(main));
    }

    @Test
    public void footerRowFlipsTheOrderFlagAndRebuildsTheList() {
        AMain main = open();
        // The first tap only closes the "add a word" hint.
        tap(main.mainGrid, row -> row instanceof WordSetRowView && ((WordSetRowView) row).rowType == 2);
        Object before = main.wordAdapter;
        tap(main.mainGrid, row -> row instanceof WordSetRowView && ((WordSetRowView) row).rowType == 2);
        // The flag is read back by the list code; no reader in the sources orders by it yet.
        assertTrue(AMain.launchFlag);
        assertNotSame(before, main.wordAdapter);
        assertEquals(2, main.wordAdapter.items.size());
    }

    @Test
    public void drawerRowMakesAnotherDictionaryCurrent() {
        AMain main = open();
        long other = main.getCurrentDictionaryId() == frenchId ? germanId : frenchId;
        tap(main.navigationDrawerFragment.mainGrid, row -> row instanceof EditableRowView
                && ((EditableRowView) row).data != null && ((EditableRowView) row).data.id == other);
        assertEquals(other, main.getCurrentDictionaryId());
        assertEquals(other, main.getSharedPreferences("SWOOTWORDS_SETTINGS", 0)
                .getLong("SETTINGS_LAST_DICTIONARY", 0));
    }

    @Test
    public void addedDictionaryIsWrittenAndShownInTheDrawer() {
        AMain main = open();
        tap(main.navigationDrawerFragment.mainGrid, row -> row instanceof EditableRowView
                && ((EditableRowView) row).pendingValue == 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ALanguageAdd.class.getName(), intent.getComponent().getClassName());
        ALanguageAdd add = Robolectric.buildActivity(ALanguageAdd.class, intent).setup().get();
        GridView grid = add.itemGrid;
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(3, db.getHashTable().getAll().size());
        long added = shadowOf(add).getResultIntent().getLongExtra("ChangeDictionarySelected", 0);
        assertNotNull(db.getHashTable().findById(added));
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        idle();
        assertEquals(added, main.getCurrentDictionaryId());
        main.navigationDrawerFragment.refreshViews();
        tap(main.navigationDrawerFragment.mainGrid, row -> row instanceof EditableRowView
                && ((EditableRowView) row).data != null && ((EditableRowView) row).data.id == added);
    }

    @Test
    public void deletingTheCurrentDictionarySelectsTheOtherOne() {
        AMain main = open();
        long current = main.getCurrentDictionaryId();
        long other = current == frenchId ? germanId : frenchId;
        GridView grid = main.navigationDrawerFragment.mainGrid;
        EditableRowView row = null;
        for (int i = 0; row == null; i++) {
            View view = grid.getAdapter().getView(i, null, grid);
            if (view instanceof EditableRowView && ((EditableRowView) view).data != null
                    && ((EditableRowView) view).data.id == current) row = (EditableRowView) view;
        }
        row.deleteIcon.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.yes)));
        idle();
        assertNull(db.getHashTable().findById(current));
        assertEquals(1, db.getHashTable().getAll().size());
        assertEquals(other, main.getCurrentDictionaryId());
    }
}
