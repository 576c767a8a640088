/*
 * Tests for AWordSelect, the screen that receives an ACTION_SEND image whose content Uri is in
 * EXTRA_STREAM. Before each test the database is refreshed, one French word "maison" is stored,
 * and a 30×30 PNG is registered at PICTURE with the shadow content resolver so screens can open
 * it. Robolectric does not launch started activities, so each test reads the next intent from the
 * current screen's shadow and builds that screen itself. Grid row 0 leads to AWordAdd and word
 * rows lead to AWordEdit. A stored preference sends the picture straight back to a word.
 */
package com.torrefen;

import static com.torrefen.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import app.db.DatabaseManager;
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;

/** A picture shared from another app, attached to a word of the list or to a new word. */
@RunWith(RobolectricTestRunner.class)
public class AWordSelectTest {
    /**
     * One fixed Uri serves as the share intent's stream, as the key of the registered bytes and as
     * the value the "date" and "Image" extras are compared to.
     */
    private static final Uri PICTURE = Uri.parse("content://media/external/images/media/9");
    private DatabaseManager db;
    private long wordId;

    @Before
    public void oneWordAndASharedPicture() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // refresh(null) starts each test from the database state that FirstRunTest's emptyDatabase
        // also uses, so the word inserted below is the grid's only word row.
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.FRENCH.id;
        Word word = new Word();
        word.name = "maison";
        word.translation = "house";
        word.dictionaryId = db.getHashTable().insert(dictionary, true);
        wordId = db.getMetaTable().insertWord(word, true, true);
        // A solid-colour bitmap compressed to PNG gives real image bytes that match the
        // "image/png" type of the share intent.
        Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffcc6633);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(PICTURE, new ByteArrayInputStream(png.toByteArray()));
    }

    private static Intent share() {
        return new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, PICTURE);
    }

    private static AWordSelect shareToTheList() {
        AWordSelect select = Robolectric.buildActivity(AWordSelect.class, share()).setup().get();
        // One second of idling lets the posted work fill the grid before rows are clicked or their
        // views are built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return select;
    }

    @Test
    public void sharedPictureIsSavedToTheChosenWord() {
        AWordSelect select = shareToTheList();
        shadowOf((GridView) select.wordGridView).performItemClick(1); // row 0 adds a word, then the words
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once, in start order.
        Intent edit = shadowOf(select).getNextStartedActivity();
        assertEquals(AWordEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(wordId, edit.getLongExtra("id", 0));

        ActivityController<AWordEdit> screen = Robolectric.buildActivity(AWordEdit.class, edit).setup();
        AWordEdit wordEdit = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent paint = shadowOf(wordEdit).getNextStartedActivity();
        // The editor hands the shared Uri on to the painter under the "date" extra.
        assertEquals(PICTURE, paint.getParcelableExtra("date"));
        // Pausing and stopping the editor mirrors the painter covering it, so restart() below
        // replays the lifecycle of returning to it.
        screen.pause().stop();
        APainter painter = Robolectric.buildActivity(APainter.class, paint).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        painter.findViewById(R.id.vp_ll_save).performClick();
        // The painter's save is given 100 ms of looper time to finish and set its result intent
        // before that intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The paint intent is passed as the request, which ties the painter's result to the
        // editor's own start of it.
        shadowOf(wordEdit).receiveResult(paint, Activity.RESULT_OK, shadowOf(painter).getResultIntent());
        screen.restart().start().resume(); // back on the word screen, which shows the picture on its card
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The picture counts only once the word is saved: the stream table then holds exactly one
        // row for wordId.
        wordEdit.saveLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.getStreamTable().getByWordId(wordId).size());
    }

    @Test
    public void taggedWordIsListedWithItsTag() {
        Word word = db.getMetaTable().getById(wordId);
        // updateWord writes the tag back, and the row view is then built straight from the adapter
        // at position 1, the first word.
        WordEditTest.tagWith(db, word, "home");
        db.getMetaTable().updateWord(word);
        AWordSelect select = shareToTheList();
        View row = select.wordGridView.getAdapter().getView(1, null, select.wordGridView);
        assertTrue(shows(row, "maison") && shows(row, "#home"));
    }

    @Test
    public void sharedPictureGoesToANewWord() {
        AWordSelect select = shareToTheList();
        shadowOf((GridView) select.wordGridView).performItemClick(0);
        Intent add = shadowOf(select).getNextStartedActivity();
        assertEquals(AWordAdd.class.getName(), add.getComponent().getClassName());
        // The select screen finishes itself once it has handed the picture to AWordAdd.
        assertTrue(select.isFinishing());
        AWordAdd wordAdd = Robolectric.buildActivity(AWordAdd.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent paint = shadowOf(wordAdd).getNextStartedActivity();
        assertEquals(APainter.class.getName(), paint.getComponent().getClassName());
        assertEquals(PICTURE, paint.getParcelableExtra("date"));
    }

    @Test
    public void pictureFromTheWebImageSearchReturnsToItsWord() {
        // The word id is stored with an "e_" prefix, so wordId 5 gives "e_5"; commit() writes
        // synchronously, so onCreate already reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit()
                .putString("SETT_WORD_ID_WHEN_GOOGLE_IMAGE_SEARCH2", "e_" + wordId).commit();
        // it hands the picture on from onCreate and finishes there, before it is shown
        AWordSelect select = Robolectric.buildActivity(AWordSelect.class, share()).create().get();
        Intent edit = shadowOf(select).getNextStartedActivity();
        assertEquals(AWordEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(wordId, edit.getLongExtra("id", 0));
        // On this path the Uri travels under "Image", not under the painter's "date" extra.
        assertEquals(PICTURE, edit.getParcelableExtra("Image"));
        assertTrue(select.isFinishing());
    }
}
