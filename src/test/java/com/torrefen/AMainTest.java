/*
 * Drives AMain with Robolectric against a real database seeded in @Before: a French dictionary
 * with "arbre" and "maison" (tagged "home") and a German one with "Haus". Each test opens screens
 * through open(), which records the controllers so @After can pause, stop and destroy them.
 * Helpers tap grid rows by building adapter views, idle the main looper for two seconds of
 * simulated time, and read the intents the screen starts. Child screens such as ALanguageAdd are
 * built by hand from the captured intent, and their result is fed back with receiveResult.
 */
package com.torrefen;

import static com.torrefen.Screens.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.db.DatabaseManager;
import app.items.EditableRowView;
import app.items.WordSetRowView;
import app.model.Dictionary;
import app.model.Language;
import app.model.Tag;
import app.model.Word;
import app.ui.handlers.Dimens;
import com.torrefen.sharedPackage.AWordPackageUsers;

/** AMain's word list (search, sort, bulk actions on selected words, prompts) and its drawer (switch, add, delete a dictionary, share). */
@RunWith(RobolectricTestRunner.class)
public class AMainTest {
    /**
     * Database used both to seed data and to check what the screens wrote.
     */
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
        // The returned tag id is used to build the "#id#" form that Word.tags stores, so "maison"
        // carries the tag "home".
        long tagId = db.getCountTable().insert(tag, true);
        addWord(frenchId, "arbre", null);
        addWord(frenchId, "maison", "#" + tagId + "#");
        addWord(germanId, "Haus", null);
    }

    // the screens the test opened; a signed-in AMain runs the sync every 5 s while it is resumed
    private final ArrayList<ActivityController<AMain>> opened = new ArrayList<>();

    @After
    public void defaultOrder() {
        // Some tests set launchFlag to true to show learned words; it is cleared so that no later
        // test starts with learned words visible.
        AMain.launchFlag = false;
        // closed as a user leaves them, so that no screen goes on syncing into later tests
        for (ActivityController<AMain> screen : opened) screen.pause().stop().destroy();
    }

    /**
     * Copies the dictionary type from the Language entry and returns the new row id; the id must
     * be a known language, or fromId returns null and the type lookup throws.
     */
    private long addDictionary(int languageId) {
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = languageId;
        dictionary.type = Language.fromId(languageId).type;
        return db.getHashTable().insert(dictionary, true);
    }

    /**
     * Stores a word in the given dictionary; tags may be null for an untagged word.
     */
    private void addWord(long dictionaryId, String name, String tags) {
        Word word = new Word();
        word.name = name;
        word.dictionaryId = dictionaryId;
        word.tags = tags;
        db.getMetaTable().insertWord(word, true, true);
    }

    private static void idle() {
        // Runs every main-looper task due within the next two seconds of simulated time, so
        // delayed searches and list loads finish before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private AMain open() {
        ActivityController<AMain> screen = Robolectric.buildActivity(AMain.class).setup();
        opened.add(screen);
        idle();
        return screen.get();
    }

    private static String firstWord(AMain main) {
        // Assumes the first list item is a Word; the tests call this only when it is.
        return ((Word) main.wordAdapter.items.get(0)).name;
    }

    private static void search(AMain main, String text) {
        // Changing the text starts the filter; idle() lets its posted work run.
        main.searchField.setText(text);
        idle();
    }

    /** Taps the first row of the grid that the finder accepts. */
    private static void tap(GridView grid, java.util.function.Predicate<View> finder) {
        // Builds a fresh view for each adapter position instead of using laid-out children, so
        // rows that are not on screen can still be matched and clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (finder.test(row)) {
                grid.performItemClick(row, i, grid.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Reaching the end without a match fails the test, which makes every tap() also an
        // assertion that the row exists.
        throw new AssertionError("no such row");
    }

    @Test
    public void searchByTextAndByTag() {
        AMain main = open();
        // "arb" matches only "arbre" among the French words.
        search(main, "arb");
        assertEquals(1, main.wordAdapter.items.size());
        assertEquals("arbre", firstWord(main));
        // A leading '#' searches by tag name; only "maison" carries "home".
        search(main, "#home ");
        assertEquals(1, main.wordAdapter.items.size());
        assertEquals("maison", firstWord(main));
    }

    @Test
    public void footerRowShowsAndHidesLearnedWords() {
        ArrayList<Word> learned = new ArrayList<>();
        // Marking "arbre" learned hides it, leaving one word in the list.
        for (Word word : frenchWords()) if (word.name.equals("arbre")) learned.add(word);
        db.getMetaTable().setClosedAll(learned, true);
        AMain main = open();
        assertEquals(1, main.wordAdapter.items.size());
        assertEquals("maison", firstWord(main));
        // The row of type 2 toggles learned words: the first tap shows them (1 to 2 items), the
        // second hides them again (2 to 1).
        tap(main.mainGrid, row -> row instanceof WordSetRowView && ((WordSetRowView) row).rowType == 2);
        assertEquals(2, main.wordAdapter.items.size());
        tap(main.mainGrid, row -> row instanceof WordSetRowView && ((WordSetRowView) row).rowType == 2);
        assertEquals(1, main.wordAdapter.items.size());
    }

    @Test
    public void drawerRowMakesAnotherDictionaryCurrent() {
        AMain main = open();
        // Picks whichever of the two dictionaries is not current, so the test does not depend on
        // which one the screen opened.
        long other = main.getCurrentDictionaryId() == frenchId ? germanId : frenchId;
        tap(main.navigationDrawerFragment.mainGrid, row -> row instanceof EditableRowView
                && ((EditableRowView) row).data != null && ((EditableRowView) row).data.id == other);
        assertEquals(other, main.getCurrentDictionaryId());
        // The switch is also stored in SWOOTWORDS_SETTINGS under SETTINGS_LAST_DICTIONARY, which
        // is where a later launch reads it back.
        assertEquals(other, main.getSharedPreferences("SWOOTWORDS_SETTINGS", 0)
                .getLong("SETTINGS_LAST_DICTIONARY", 0));
    }

    @Test
    public void addedDictionaryIsWrittenAndShownInTheDrawer() {
        AMain main = open();
        // The drawer row with pendingValue 0 starts ALanguageAdd.
        tap(main.navigationDrawerFragment.mainGrid, row -> row instanceof EditableRowView
                && ((EditableRowView) row).pendingValue == 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ALanguageAdd.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch the started screen, so it is built here from the captured
        // intent.
        ALanguageAdd add = Robolectric.buildActivity(ALanguageAdd.class, intent).setup().get();
        GridView grid = add.itemGrid;
        // Choosing the first language writes a third dictionary at once and puts its id in the
        // result under "ChangeDictionarySelected".
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(3, db.getHashTable().getAll().size());
        long added = shadowOf(add).getResultIntent().getLongExtra("ChangeDictionarySelected", 0);
        assertNotNull(db.getHashTable().findById(added));
        // Hands the result back to AMain as if ALanguageAdd had finished, which makes the new
        // dictionary current.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        idle();
        assertEquals(added, main.getCurrentDictionaryId());
        // The drawer is rebuilt so that its rows include the new dictionary; the tap below throws
        // if the row is missing.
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
        // No upper bound: the loop relies on the current dictionary having a drawer row, and
        // getView past the end would throw before it runs forever.
        for (int i = 0; row == null; i++) {
            View view = grid.getAdapter().getView(i, null, grid);
            if (view instanceof EditableRowView && ((EditableRowView) view).data != null
                    && ((EditableRowView) view).data.id == current) row = (EditableRowView) view;
        }
        // The delete icon only asks for confirmation; nothing is deleted until the dialog's yes
        // button is pressed.
        row.deleteIcon.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.yes)));
        idle();
        assertNull(db.getHashTable().findById(current));
        assertEquals(1, db.getHashTable().getAll().size());
        // With the current dictionary gone, the one remaining dictionary becomes current.
        assertEquals(other, main.getCurrentDictionaryId());
    }

    /** Long-presses the first word row, which starts selection mode with that word. */
    private static void longPressFirstWord(AMain main) {
        // Uses the laid-out children, so the word row must be on screen; the listener is called
        // directly with id 0.
        GridView grid = main.mainGrid;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // Row type 1 marks a word row; the other types are header and footer rows.
            if (((WordSetRowView) row).rowType == 1) {
                grid.getOnItemLongClickListener().onItemLongClick(grid, row, i, 0);
                return;
            }
        }
        throw new AssertionError("no word row");
    }

    /** Opens the action bar's selection menu and picks the entry at this position (0 select all ... 8 remove). */
    private static void pick(AMain main, int position) {
        // Clicking the action view opens the selection spinner; setting its position runs that
        // entry, and idle() lets the work it posts finish.
        main.navigationDrawerFragment.menuItem.getActionView().performClick();
        main.navigationDrawerFragment.selectionSpinner.setSelection(position);
        idle();
    }

    /** Selects every word of the current dictionary, runs the menu entry and answers yes. */
    private AMain runOnAllWords(int position) {
        // Long-press selects one word, entry 0 selects all words of the current dictionary, then
        // the chosen entry runs and its confirmation is answered yes.
        AMain main = open();
        longPressFirstWord(main);
        pick(main, 0);
        pick(main, position);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.yes)));
        idle();
        return main;
    }

    private java.util.List<Word> frenchWords() {
        // Reads the words from the database on every call, so asserts see what the action stored,
        // not stale objects.
        return (java.util.List<Word>) db.getMetaTable().getByDictionary(frenchId);
    }

    @Test
    public void aRowsListenMarkSpeaksItsWord() {
        AMain main = open();
        WordSetRowView row = (WordSetRowView) main.wordAdapter.getView(1, null, main.mainGrid); // under the users' sets row
        // big enough for its word to read
        assertTrue(row.icon.getLayoutParams().height >= 40 * main.getResources().getDisplayMetrics().density);
        row.icon.performClick();
        org.robolectric.shadows.ShadowTextToSpeech tts = shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not start itself; reporting SUCCESS to its listener lets the
        // queued word be spoken.
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals(row.titleView.getText().toString(), tts.getLastSpokenText());
        assertEquals(firstWord(main), tts.getLastSpokenText());
    }

    @Test
    public void selectionModeSelectsAllAndDeselectsAll() {
        AMain main = open();
        longPressFirstWord(main);
        assertTrue(AMain.selectionMode);
        assertTrue(main.navigationDrawerFragment.menuItem.isVisible());
        // Long-press selects just the pressed word (1); select all takes both French words (2).
        assertEquals(1, main.getSelectedTagIds().size());
        pick(main, 0);
        assertEquals(2, main.getSelectedTagIds().size());
        // Entry 1 deselects all, which also leaves selection mode and drops the selected set to
        // null.
        pick(main, 1);
        assertFalse(AMain.selectionMode);
        assertNull(main.selectedTagIds);
    }

    @Test
    public void learnedAndNotLearnedMarkTheSelectedWords() {
        // Entry 4 marks the selected words learned and ends selection mode.
        runOnAllWords(4);
        for (Word word : frenchWords()) assertTrue(word.closed);
        assertFalse(AMain.selectionMode);
        AMain.launchFlag = true; // learned words shown ("show learned words")
        // Entry 5 marks them not learned; launchFlag keeps the learned words in the list, so there
        // is a word row to long-press.
        runOnAllWords(5);
        for (Word word : frenchWords()) assertFalse(word.closed);
    }

    @Test
    public void resetScoreSetsTheRateOfTheSelectedWordsToZero() {
        // Every French word starts with a rate of 40 so that the reset to 0 is visible.
        for (Word word : frenchWords()) db.getMetaTable().setRate(word, 40);
        // Entry 6 resets the score of the selected words.
        runOnAllWords(6);
        for (Word word : frenchWords()) assertEquals(0, word.rate);
    }

    @Test
    public void deleteStatisticsKeepsTheWordsWithoutTheirScore() {
        for (Word word : frenchWords()) db.getMetaTable().setRate(word, 40);
        // Entry 7 clears the score but keeps both words both in the database and in the list.
        AMain main = runOnAllWords(7);
        assertEquals(2, frenchWords().size());
        for (Word word : frenchWords()) assertEquals(0, word.rate);
        assertFalse(AMain.selectionMode);
        assertEquals(2, main.wordAdapter.items.size());
    }

    @Test
    public void deleteWordsRemovesTheSelectedWords() {
        // Entry 8 deletes only the selected French words; the German word is untouched.
        AMain main = runOnAllWords(8);
        assertEquals(0, frenchWords().size());
        assertEquals(1, db.getMetaTable().getByDictionary(germanId).size());
        assertEquals(0, main.wordAdapter.items.size());
    }

    @Test
    public void ratingPromptOnThe55thVisitOpensTheStoreAndStopsAsking() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        // The stored visit count is 54, so this opening is the 55th visit and shows the rating
        // prompt.
        prefs.edit().putInt("SETT_RATING_COUNT_TIMER", 54).commit();
        AMain main = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.vrq_btn_rate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate button opens Dimens.ratingUrl with ACTION_VIEW.
        assertEquals(Dimens.ratingUrl, store.getDataString());
        // The default passed is true, so this passes only if false has been written under
        // SETT_RATING_DO_NOT_SHOW.
        assertFalse(prefs.getBoolean("SETT_RATING_DO_NOT_SHOW", true));
    }

    @Test
    public void nativeLanguagePromptLetsTheUserChangeTheNativeLanguage() {
        // The dictionary's language is the app's own (English) and the demo data was made.
        long englishId = addDictionary(Language.ENGLISH.id);
        // An English last dictionary and the demo-data flag make this screen show the
        // native-language prompt in ratingDialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit()
                .putLong("SETTINGS_LAST_DICTIONARY", englishId).putBoolean("SETT_DEMO_DATA_CREATED", true).commit();
        AMain main = open();
        assertEquals(englishId, main.getCurrentDictionaryId());
        assertTrue(main.ratingDialog.isShowing());
        // The prompt's "already did" button starts ALanguageAdd with id 1 and closes the prompt.
        main.ratingDialog.findViewById(R.id.vrq_btn_already_did).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ALanguageAdd.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("id", 0));
        assertFalse(main.ratingDialog.isShowing());

        ALanguageAdd choice = Robolectric.buildActivity(ALanguageAdd.class, intent).setup().get();
        // French is a native language the app has no translation for.
        int french = ((java.util.List<?>) ((app.ui.ListRowAdapter) choice.itemGrid.getAdapter()).extra).indexOf(Language.FRENCH);
        choice.itemGrid.performItemClick(choice.itemGrid.getAdapter().getView(french, null, choice.itemGrid), french, french);
        // The choice is stored as the app language under SETTINGS_LANGUAGE_APP; no dictionary is
        // added (still three) and the chooser finishes.
        assertEquals(Language.FRENCH.id, RuntimeEnvironment.getApplication()
                .getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SETTINGS_LANGUAGE_APP", 0));
        assertEquals(3, db.getHashTable().getAll().size());
        assertTrue(choice.isFinishing());
        // A fresh AMain still opens the English dictionary.
        assertEquals(englishId, open().getCurrentDictionaryId());
    }

    @Test
    public void drawerShareRowStartsAChooserForTheAppLink() {
        AMain main = open();
        // The share row starts a chooser that wraps an ACTION_SEND intent.
        main.findViewById(R.id.m_ll_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must contain the app's store link with package id com.torrefen.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.torrefen"));
    }

    /** Taps the main list's row showing text and returns the screen it opened. */
    private static String openRow(AMain main, int text) {
        // Matches the main-list row whose addWordView text equals the given string resource, taps
        // it, and returns the class name of the screen it started.
        tap(main.mainGrid, row -> row instanceof WordSetRowView
                && main.getString(text).equals(((WordSetRowView) row).addWordView.getText().toString()));
        return nextScreen(main);
    }

    @Test
    public void anEnglishDictionaryOfARussianSpeakerOffersServerAndUsersWordSets() {
        // The app language is Russian before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit()
                .putInt("SETTINGS_LANGUAGE_APP", Language.RUSSIAN.id).commit();
        AMain main = open();
        tap(main.navigationDrawerFragment.mainGrid, row -> row instanceof EditableRowView
                && ((EditableRowView) row).pendingValue == 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ALanguageAdd add = Robolectric.buildActivity(ALanguageAdd.class, intent).setup().get();
        GridView grid = add.itemGrid;
        // English is looked up in the adapter's language list, so the row position does not depend
        // on list order.
        int english = ((java.util.List<?>) ((app.ui.ListRowAdapter) grid.getAdapter()).extra).indexOf(Language.ENGLISH);
        grid.performItemClick(grid.getAdapter().getView(english, null, grid), english, english);
        // The result is delivered while the screen is paused and is followed by resume, the order
        // Android uses when a started screen returns.
        opened.get(0).pause();
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        opened.get(0).resume();
        idle();
        // The English dictionary's server word-sets row opens AWordPackage.
        assertEquals(AWordPackage.class.getName(), openRow(main, R.string.server_word_sets));
        // Pause and resume between taps, as happens after each started screen returns.
        opened.get(0).pause().resume();
        // The users' word-sets row opens AWordPackageUsers.
        assertEquals(AWordPackageUsers.class.getName(), openRow(main, R.string.users_word_sets));
        // A French dictionary of the same speaker offers neither.
        opened.get(0).pause().resume();
        // Makes French current; a new screen is then opened to read the state the switch left
        // behind.
        tap(main.navigationDrawerFragment.mainGrid, row -> row instanceof EditableRowView
                && ((EditableRowView) row).data != null && ((EditableRowView) row).data.id == frenchId);
        main = open();
        assertEquals(frenchId, main.getCurrentDictionaryId());
        // Neither the hint row nor the language row is shown for a French dictionary.
        assertFalse(main.hintRowVisible || main.languageRowVisible);
    }

    private static String nextScreen(Activity activity) {
        // Takes the next intent the screen started; it throws if the screen started none.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tappingAWordOpensItsEditor() {
        AMain main = open();
        // Tapping the first word row starts AWordEdit with the word's id under "id".
        tap(main.mainGrid, row -> ((WordSetRowView) row).rowType == 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AWordEdit.class.getName(), intent.getComponent().getClassName());
        assertEquals(((Word) main.wordAdapter.items.get(0)).id, intent.getLongExtra("id", 0));
    }

    @Test
    public void trainButtonOpensTheTrainingChoiceForTheCurrentDictionary() {
        AMain main = open();
        // The train action starts ATrainSelect with the current dictionary under "dictionary_id".
        main.navigationDrawerFragment.trainItem.getActionView().performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ATrainSelect.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.getCurrentDictionaryId(), intent.getLongExtra("dictionary_id", 0));
    }

    @Test
    public void drawerRowsOpenSettingsAndStatistics() {
        AMain main = open();
        // The drawer row with pendingValue 2 starts AProperty for the current dictionary.
        tap(main.navigationDrawerFragment.mainGrid, row -> row instanceof EditableRowView && ((EditableRowView) row).pendingValue == 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(com.torrefen.property.AProperty.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.getCurrentDictionaryId(), intent.getLongExtra("dictionary_id", 0));
        main = open();
        // The drawer row with pendingValue 3 starts AStatistics.
        tap(main.navigationDrawerFragment.mainGrid, row -> row instanceof EditableRowView && ((EditableRowView) row).pendingValue == 3);
        assertEquals(AStatistics.class.getName(), nextScreen(main));
    }

    @Test
    public void cloudRowOpensSignInOrTheSignedInUsersAccount() {
        AMain main = open();
        // With no account stored, the cloud row starts ASignIn.
        main.findViewById(R.id.m_ll_cloud).performClick();
        assertEquals(com.torrefen.synch.ASignIn.class.getName(), nextScreen(main));
        // After these two boolean-table values are written, a newly opened screen sends the cloud
        // row to AUserInfo.
        db.getBooleanTable().setValue(6, 7L, null);
        db.getBooleanTable().setValue(7, 7L, null);
        main = open();
        main.findViewById(R.id.m_ll_cloud).performClick();
        assertEquals(com.torrefen.synch.AUserInfo.class.getName(), nextScreen(main));
    }
}
