/*
 * Drives the add-word screen under Robolectric against a real database seeded with one French
 * dictionary whose only word is maison/house. Each test either reaches AWordAdd through AMain's
 * add button, so the launch intent is the one the main screen builds, or starts it directly with a
 * dictionary_id or an ACTION_SEND intent. It then types into fields, taps buttons and checks the
 * saved rows, the dialogs shown and the intents started. Much of the screen's work is posted to
 * the main looper, so each step that must take effect is followed by idling that looper before
 * anything is asserted.
 */
package com.torrefen;

import static com.torrefen.Screens.find;
import static com.torrefen.Screens.firstClickable;
import static com.torrefen.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.cardview.PhotoCardView;
import app.db.DatabaseManager;
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;

@RunWith(RobolectricTestRunner.class)
public class WordAddTest {
    private DatabaseManager db;
    /**
     * Id of the seeded French dictionary; tests count the words in it to prove that a refused,
     * cancelled or redirected save left it untouched.
     */
    private long dictionaryId;

    @Before
    public void oneDictionaryWithOneWord() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.refresh(null);
        // The dictionary is inserted before the word because the word needs the returned row id as
        // its dictionaryId.
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.FRENCH.id;
        dictionaryId = db.getHashTable().insert(dictionary, true);
        Word word = new Word();
        word.name = "maison";
        word.translation = "house";
        word.dictionaryId = dictionaryId;
        db.getMetaTable().insertWord(word, true, true);
    }

    /**
     * Opens AMain, taps its add area and builds AWordAdd from the very intent AMain fired, so the
     * add screen gets whatever extras the main screen puts on it.
     */
    private AWordAdd openAddFromMain() {
        AMain main = Robolectric.buildActivity(AMain.class).setup().get();
        // One simulated second lets delayed main-thread work finish, so the main screen's views
        // are ready before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.addLayout.performClick(); // one tap: the hidden "add a word" hint takes none
        // getNextStartedActivity only records the intent and launches nothing, hence the explicit
        // build below; the class check fails fast if the tap started some other screen.
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AWordAdd.class.getName(), add.getComponent().getClassName());
        AWordAdd wordAdd = Robolectric.buildActivity(AWordAdd.class, add).setup().get();
        // Runs the tasks the add screen posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return wordAdd;
    }

    @Test
    public void mainScreenListsTheCurrentDictionarysWords() {
        AMain main = Robolectric.buildActivity(AMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // shows searches the grid's view tree for the text, so the seeded word must have been
        // loaded into the grid within the idled second.
        assertTrue(shows(main.mainGrid, "maison"));
    }

    @Test
    public void addedWordIsSaved() {
        AWordAdd wordAdd = openAddFromMain();
        wordAdd.nameEdit.setText("arbre");
        wordAdd.translationEdit.setText("tree");
        // Each optional section stays hidden until its show link is clicked, so every click comes
        // before its field is filled.
        wordAdd.additionalTranslationLink.performClick();
        wordAdd.translationAdditionInput.setText("shrub");
        wordAdd.transcriptionShow.performClick();
        wordAdd.transcriptionEdit.setText("aʁbʁ");
        wordAdd.exampleShow.performClick();
        wordAdd.exampleEdit.setText("un grand arbre");
        wordAdd.exampleTranslationEdit.setText("a big tree");
        wordAdd.tagShow.performClick();
        wordAdd.tagInput.setText("nature");
        // wa_btn_ok saves; the save is posted, so the looper is idled before the database is read.
        wordAdd.findViewById(R.id.wa_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getByName returns a list; index 0 is the only match because arbre is new to this
        // dictionary.
        Word saved = (Word) db.getMetaTable().getByName(dictionaryId, "arbre").get(0);
        assertEquals("tree", saved.translation);
        assertEquals("shrub", saved.translationAddition);
        assertEquals("aʁbʁ", saved.transcription);
        assertEquals("un grand arbre", saved.example);
        assertEquals("a big tree", saved.exampleTranslation);
        // Tag ids are stored as text: the typed nature must have become a tag of this dictionary,
        // and its id turned into a string must be the word's first tag id.
        assertEquals("" + db.getCountTable().findByName(dictionaryId, "nature").id, saved.getTagIds()[0]);
        assertTrue(wordAdd.isFinishing());
    }

    @Test
    public void aVoiceFileFetchedForTheWordIsSavedWithIt() {
        AWordAdd wordAdd = openAddFromMain();
        wordAdd.nameEdit.setText("arbre");
        wordAdd.translationEdit.setText("tree");
        // Filling the three pending fields directly lets the save path that attaches a voice file
        // run without any fetch.
        wordAdd.pendingWord = "arbre"; // what fetching the chosen server voice leaves
        wordAdd.pendingWordId = 1L;
        wordAdd.pendingVoicePath = "arbre.mp3";
        // Taken before the save so the Voice row's created_at can be shown to be stamped during
        // it, e.g. before = 1000 requires created_at >= 1000.
        long before = System.currentTimeMillis();
        wordAdd.findViewById(R.id.wa_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long wordId = ((Word) db.getMetaTable().getByName(dictionaryId, "arbre").get(0)).id;
        assertEquals("arbre.mp3", db.getRowTable().getVoicePath(wordId));
        // Queries the Voice table directly, with the saved word's id as w_id, to read its
        // created_at.
        android.database.Cursor row = DatabaseManager.database.rawQuery("SELECT created_at FROM Voice WHERE w_id = ?",
                new String[]{String.valueOf(wordId)});
        // moveToFirst is tested first so a missing row fails the assertion instead of throwing
        // from getLong.
        assertTrue(row.moveToFirst() && row.getLong(0) >= before);
        row.close();
    }

    @Test
    public void emptyOrDuplicateWordIsRefused() {
        AWordAdd wordAdd = openAddFromMain();
        // Only a translation is filled, so the first OK must be refused for the empty word and the
        // dialog must name that reason.
        wordAdd.translationEdit.setText("house");
        wordAdd.findViewById(R.id.wa_btn_ok).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                wordAdd.getString(R.string.you_have_not_entered_the_word)));
        // maison already exists in the seeded dictionary, so the second OK must be refused as a
        // duplicate.
        wordAdd.nameEdit.setText("maison");
        wordAdd.findViewById(R.id.wa_btn_ok).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                wordAdd.getString(R.string.this_word_already_exists_in_your_dictionary)));
        // After both refusals the dictionary still holds only the seeded word.
        assertEquals(1, db.getMetaTable().countInDictionary(dictionaryId));
    }

    @Test
    public void wordGoesToTheChosenDictionary() {
        Dictionary english = new Dictionary();
        english.languageId = Language.ENGLISH.id;
        // A second dictionary is inserted before the screen opens so the add screen offers both.
        long englishId = db.getHashTable().insert(english, true);
        AWordAdd wordAdd = openAddFromMain();
        wordAdd.dictionaryRoot.performClick();
        // The screen's own list decides the row, because the order of the two dictionaries is not
        // fixed here: if entry 0 has englishId row 0 is chosen, otherwise row 1.
        int row = wordAdd.getDictionaries().get(0).id == englishId ? 0 : 1;
        wordAdd.dictionarySpinner.setSelection(row); // the row a user taps in the opened list
        shadowOf(Looper.getMainLooper()).idle();
        wordAdd.tagShow.performClick();
        wordAdd.findViewById(R.id.wa_btn_tag_select).performClick(); // the tags offered are the chosen dictionary's
        // The tag picker is started with the current dictionary's id, so this extra proves the
        // switch took effect before anything is saved.
        assertEquals(englishId, shadowOf(wordAdd).getNextStartedActivity().getLongExtra("dictionary_id", 0));
        wordAdd.nameEdit.setText("tree");
        wordAdd.translationEdit.setText("arbre");
        wordAdd.findViewById(R.id.wa_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.getMetaTable().getByName(englishId, "tree").size());
        // The French dictionary still holds only maison, so the new word went nowhere else.
        assertEquals(1, db.getMetaTable().countInDictionary(dictionaryId));
    }

    @Test
    public void typedWordAlreadyThereIsOfferedAndOpens() {
        AWordAdd wordAdd = openAddFromMain();
        wordAdd.nameEdit.setText("maison");
        // The duplicate check runs after a delay once the text changes, so two seconds are idled
        // before the error label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(android.view.View.VISIBLE, wordAdd.errorLabel.getVisibility());
        assertEquals(wordAdd.getString(R.string.this_word_already_exists_in_your_dictionary),
                wordAdd.errorLabel.getText().toString());
        // Tapping the label opens the existing word in AWordEdit, passing its row id as the id
        // extra, as checked below.
        wordAdd.errorLabel.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent edit = shadowOf(wordAdd).getNextStartedActivity();
        assertEquals(AWordEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(((Word) db.getMetaTable().getByName(dictionaryId, "maison").get(0)).id, edit.getLongExtra("id", 0));
    }

    // the meaning links are shown for English words
    private AWordAdd openAddInEnglish() {
        // Starts AWordAdd directly with the new English dictionary's id as dictionary_id, without
        // going through AMain.
        Dictionary english = new Dictionary();
        english.languageId = Language.ENGLISH.id;
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AWordAdd.class)
                .putExtra("dictionary_id", db.getHashTable().insert(english, true));
        AWordAdd wordAdd = Robolectric.buildActivity(AWordAdd.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return wordAdd;
    }

    @Test
    public void wordIsLookedUpInTheBrowser() {
        AWordAdd wordAdd = openAddInEnglish();
        wordAdd.nameEdit.setText("tree");
        // The link opens a look-up page for the typed word with ACTION_VIEW; only the query ending
        // is checked, so the site in front of it is not fixed here.
        wordAdd.infoLink1.performClick();
        Intent browser = shadowOf(wordAdd).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("?q=tree"));
    }

    @Test
    public void theSearchCardLooksForPicturesOfTheWord() {
        AWordAdd wordAdd = openAddInEnglish();
        wordAdd.nameEdit.setText("tree");
        wordAdd.imagesShow.performClick();
        // Opening the images section builds its cards in a delayed step, hence the idled second
        // before the children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the draw card, then the search card, each showing what it does
        PhotoCardView draw = (PhotoCardView) wordAdd.imagesLayout.getChildAt(0);
        PhotoCardView search = (PhotoCardView) wordAdd.imagesLayout.getChildAt(1);
        assertEquals(R.drawable.paint_palette_and_brush, shadowOf(draw.placeholderLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.search_in_google, shadowOf(search.placeholderLayout.getBackground()).getCreatedFromResId());
        // firstClickable finds the search card's first tappable view; the tap opens a confirming
        // dialog whose OK starts the browser on the image search for the typed word.
        firstClickable(search).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wordAdd.getString(R.string.ok)).performClick();
        assertEquals("https://www.google.com/search?tbm=isch&q=tree", shadowOf(wordAdd).getNextStartedActivity().getDataString());
    }

    @Test
    public void lookUpWithoutAWordAsksForOne() {
        AWordAdd wordAdd = openAddInEnglish();
        // With the name field empty, the look-up starts no activity and a dialog asks for a word
        // instead.
        wordAdd.infoLink1.performClick();
        assertNull(shadowOf(wordAdd).getNextStartedActivity());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                wordAdd.getString(R.string.please_enter_a_word_to_start_the_search)));
    }

    @Test
    public void oneBackLeavesTheScreen() {
        AWordAdd wordAdd = openAddFromMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the hidden tag hint is made
        // A single ACTION_DOWN back event must finish the screen; the test fails if the screen
        // consumes it without finishing.
        wordAdd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wordAdd.isFinishing());
    }

    @Test
    public void closeWithoutSavingAddsNothing() {
        AWordAdd wordAdd = openAddFromMain();
        wordAdd.nameEdit.setText("arbre");
        // wa_ll_close leaves without saving, so the typed arbre must never reach the database.
        wordAdd.findViewById(R.id.wa_ll_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wordAdd.isFinishing());
        assertEquals(1, db.getMetaTable().countInDictionary(dictionaryId));
    }

    @Test
    public void wordSentFromAnotherAppOpensAWindowItReadsIn() {
        // A text/plain ACTION_SEND, as another app's share sends it, must put its EXTRA_TEXT into
        // the word field.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "serendipity")
                .setClass(RuntimeEnvironment.getApplication(), AWordAdd.class);
        AWordAdd wordAdd = Robolectric.buildActivity(AWordAdd.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("serendipity", wordAdd.nameEdit.getText().toString());
        // The window width is in pixels, so 280 dp is converted with the display density, e.g.
        // density 2 requires at least 560 px.
        float density = wordAdd.getResources().getDisplayMetrics().density;
        assertTrue(wordAdd.getWindow().getAttributes().width >= 280 * density);
        // The field must be wider than the measured text so the shared word is drawn without being
        // cut.
        assertTrue(wordAdd.nameEdit.getWidth() > wordAdd.nameEdit.getPaint().measureText("serendipity"));
    }
}
