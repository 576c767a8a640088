/*
 * Tests AWordEdit on one French word, maison/house with rate 40, which is inserted before each
 * test and opened by its id. Each test changes fields or taps buttons on the opened screen, idles
 * the main looper so the posted save, delete or reset completes, and then reads the word back by
 * id through getMetaTable. A test that must change the stored word or a setting before the screen
 * reads it reopens the editor with open, replacing the edit field.
 */
package com.torrefen;

import static com.torrefen.Screens.find;
import static com.torrefen.Screens.firstClickable;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.db.DatabaseManager;
import app.model.Dictionary;
import app.model.Language;
import app.model.Tag;
import app.model.Word;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WordEditTest {
    private DatabaseManager db;
    /**
     * Id returned by insertWord; the editor is launched with it and every check re-reads the row
     * by it.
     */
    private long wordId;
    private AWordEdit edit;

    @Before
    public void openTheEditorOnAWord() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.FRENCH.id;
        Word word = new Word();
        word.name = "maison";
        word.translation = "house";
        // A non-zero rate lets the statistics test show the reset to 0.
        word.rate = 40;
        word.dictionaryId = db.getHashTable().insert(dictionary, true);
        wordId = db.getMetaTable().insertWord(word, true, true);
        edit = open(wordId);
    }

    private static AWordEdit open(long wordId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AWordEdit.class).putExtra("id", wordId);
        AWordEdit edit = Robolectric.buildActivity(AWordEdit.class, intent).setup().get();
        // One idled second lets the editor load the word and build its views before a test touches
        // them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return edit;
    }

    @Test
    public void wordMarkedLearnedIsSaved() {
        // Marking the word learned is stored only on saveLayout, after which closed must be true.
        edit.hideWordLayout.performClick();
        edit.saveLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.getMetaTable().getById(wordId).closed);
    }

    @Test
    public void changedTranslationsAndTagsAreSaved() {
        edit.translationEdit.setText("home");
        edit.translationAdditionShowText.performClick();
        edit.translationAdditionEdit.setText("dwelling");
        edit.tagShowText.performClick();
        edit.tagEdit.setText("building");
        edit.saveLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Word saved = db.getMetaTable().getById(wordId);
        // The typed translation is stored after the existing one with # between them, so house
        // plus home becomes house#home.
        assertEquals("house#home", saved.translation);
        assertEquals("dwelling", saved.translationAddition);
        // The typed tag text becomes a tag row of the word's dictionary, whose id as a string is
        // the word's first tag id.
        assertEquals("" + db.getCountTable().findByName(saved.dictionaryId, "building").id, saved.getTagIds()[0]);
    }

    /** Gives word a new tag of its dictionary named name, unsaved; returns the tag's id. */
    static long tagWith(DatabaseManager db, Word word, String name) {
        Tag tag = new Tag();
        tag.name = name;
        tag.dictionaryId = word.dictionaryId;
        long id = db.getCountTable().insert(tag, true);
        // Replaces any tags the word had with this single id, written as text just as getTagIds
        // returns it.
        word.setTagIds(new String[]{"" + id});
        return id;
    }

    @Test
    public void wordWithAnExampleAndTagsKeepsItsTagsOnSave() {
        Word word = db.getMetaTable().getById(wordId);
        long homeId = tagWith(db, word, "home");
        word.example = "une grande maison";
        word.exampleTranslation = "a big house";
        // updateWord stores the tag and example first, and the editor is reopened because the one
        // opened before the test read the word without them.
        db.getMetaTable().updateWord(word);
        edit = open(wordId);
        edit.translationEdit.setText("home");
        edit.saveLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Word saved = db.getMetaTable().getById(wordId);
        assertArrayEquals(new String[]{"" + homeId}, saved.getTagIds());
        assertEquals("une grande maison", saved.example);
        // Saving must keep exactly the one tag id and create no second tag row, so the dictionary
        // still holds a single tag.
        assertEquals(1, db.getCountTable().getByDictionary(word.dictionaryId).size());
    }

    @Test
    public void deletedWordIsRemoved() {
        edit.removeButton.performClick();
        // Removal asks for confirmation; the dialog's button found by its yes text carries it out.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.yes)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.getMetaTable().getById(wordId));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The editor reports the removal to its caller with RESULT_OK and a name extra of 2.
        assertEquals(2, shadowOf(edit).getResultIntent().getIntExtra("name", 0));
    }

    @Test
    public void webImageSearchOpensTheBrowserAndRemembersTheWord() {
        edit.imagesShowText.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The web search card is the last child of the images layout; tapping its first clickable
        // view opens a confirming dialog that comes before the browser intent.
        firstClickable(edit.imagesLayout.getChildAt(edit.imagesLayout.getChildCount() - 1)).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.ok)).performClick();
        Intent browser = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.google.com/search?tbm=isch&q=maison", browser.getDataString());
        // a picture shared back to the app from the browser goes to this word (AWordSelectTest)
        assertEquals("e_" + wordId, edit.getSharedPreferences("SWOOTWORDS_SETTINGS", 0)
                .getString("SETT_WORD_ID_WHEN_GOOGLE_IMAGE_SEARCH2", null));
    }

    @Test
    public void wordIsSharedWithOtherApps() {
        // sharing is offered with a Russian, Ukrainian or Belarusian app language only
        RuntimeEnvironment.getApplication().getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit()
                .putInt("SETTINGS_LANGUAGE_APP", Language.RUSSIAN.id).commit();
        // The editor is reopened so it is built with the committed app-language setting.
        edit = open(wordId);
        edit.shareLayout.performClick();
        // The started activity is a chooser whose EXTRA_INTENT holds the ACTION_SEND carrying the
        // word and its translation as text.
        Intent send = shadowOf(edit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("maison") && text.contains("house"));
    }

    @Test
    public void statisticsPageResetsTheRate() {
        edit.toInfoText.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // toInfoText must move the pager to page 1 before the statistics views of the action
        // helper are used.
        assertEquals(1, edit.mainViewPager.mCurItem); // the current page
        // The chart area offers to reset the rate; the reset happens only after the yes button of
        // its dialog.
        edit.getActionHelper().chartLayout.performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.yes)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.getMetaTable().getById(wordId).rate);
        // The percent badge is refreshed to formatted 0, so the open screen matches the stored
        // rate without reopening.
        assertEquals(AppUtils.formatPercent(0), edit.getActionHelper().percentBadge.getText().toString());
    }

    @Test
    public void closeWithoutSavingKeepsTheWord() {
        edit.nameEdit.setText("maisons");
        // closeLayout finishes without saving, so the changed name must not replace maison.
        edit.closeLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        assertEquals("maison", db.getMetaTable().getById(wordId).name);
    }

    @Test
    public void aTranslationChipShowsItsWholeTextBesideItsDeleteBox() {
        // A chip holds a label group, whose first child is the text, and the delete box as its
        // second child.
        android.view.ViewGroup chip = (android.view.ViewGroup) edit.translationFlow.getChildAt(0);
        android.view.ViewGroup label = (android.view.ViewGroup) chip.getChildAt(0);
        android.widget.TextView text = (android.widget.TextView) label.getChildAt(0);
        assertEquals("house", text.getText().toString());
        assertEquals(0, text.getLayout().getEllipsisCount(0));
        // the delete box and the area that takes its taps start where the label ends
        assertTrue(label.getRight() <= chip.getChildAt(1).getLeft());
    }
}
