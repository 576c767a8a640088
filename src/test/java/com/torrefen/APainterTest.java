/*
 * Checks APainter in two flows: a stroke drawn from AWordAdd's image slot is saved with a new word
 * and then shown in AMain, and a picked gallery photo becomes the painter's background. Screens
 * are built by hand from the intents they start, and results are passed back with receiveResult,
 * while the main looper is idled after every step. The test database holds one French dictionary.
 */
package com.torrefen;

import static com.torrefen.Screens.firstClickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

/** The painter: a drawing saved to a new word, a gallery photo as the background. */
@RunWith(RobolectricTestRunner.class)
public class APainterTest {
    /**
     * Database shared by the screens and the asserts.
     */
    private DatabaseManager db;
    /**
     * Row id of the one French dictionary the words are added to.
     */
    private long dictionaryId;

    @Before
    public void oneDictionary() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.FRENCH.id;
        dictionaryId = db.getHashTable().insert(dictionary, true);
    }

    /**
     * Sends one single-pointer touch at (x, y), with down time and event time both now and no meta
     * state.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static APainter save(APainter painter) {
        // Save posts work to the main looper, so 100 ms of simulated time lets it run and set the
        // result.
        painter.findViewById(R.id.vp_ll_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return painter;
    }

    @Test
    public void drawingIsSavedWithTheNewWord() {
        // AWordAdd needs the dictionary id under "dictionary_id" to know where the new word goes.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AWordAdd.class).putExtra("dictionary_id", dictionaryId);
        ActivityController<AWordAdd> screen = Robolectric.buildActivity(AWordAdd.class, add).setup();
        AWordAdd wordAdd = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the images panel fills imagesLayout; the first clickable view in its first slot
        // starts APainter.
        wordAdd.imagesShow.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        firstClickable(wordAdd.imagesLayout.getChildAt(0)).performClick();
        Intent open = shadowOf(wordAdd).getNextStartedActivity();
        assertEquals(APainter.class.getName(), open.getComponent().getClassName());

        // Pausing and stopping the word screen matches the painter covering it.
        screen.pause().stop();
        APainter painter = Robolectric.buildActivity(APainter.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // One stroke from (10, 10) to (60, 40): down, move, then up at the end point.
        touch(painter.paintView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(painter.paintView, MotionEvent.ACTION_MOVE, 60, 40);
        touch(painter.paintView, MotionEvent.ACTION_UP, 60, 40);
        save(painter);
        assertEquals(Activity.RESULT_OK, shadowOf(painter).getResultCode());

        // The painter's result reaches the word screen, which then comes back through restart,
        // start and resume.
        shadowOf(wordAdd).receiveResult(open, Activity.RESULT_OK, shadowOf(painter).getResultIntent());
        screen.restart().start().resume(); // back on the word screen, which shows the drawing on its card
        shadowOf(Looper.getMainLooper()).idle();
        wordAdd.nameEdit.setText("chat");
        wordAdd.translationEdit.setText("cat");
        // OK saves the word "chat", and the drawing is stored as exactly one stream row linked to
        // the word's id.
        wordAdd.findViewById(R.id.wa_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Word saved = (Word) db.getMetaTable().getByName(dictionaryId, "chat").get(0);
        assertEquals(1, db.getStreamTable().getByWordId(saved.id).size());

        // the drawing, with no photo behind it, is listed in AMain
        AMain main = Robolectric.buildActivity(AMain.class).setup().get();
        // Two seconds of idle let AMain load its list, where "chat" is the first word.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GridView list = main.mainGrid;
        assertEquals("chat", ((Word) main.wordAdapter.items.get(0)).name);
        // Building the row for a word whose drawing has no photo behind it must not fail.
        assertNotNull(main.wordAdapter.getView(0, null, list));
    }

    @Test
    public void galleryPhotoBecomesTheBackground() {
        // The painter is opened with no extras, so no word or image comes with it.
        APainter painter = Robolectric.buildActivity(APainter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        painter.galleryButton.performClick();
        Intent pick = shadowOf(painter).getNextStartedActivity();
        // The gallery button starts ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 40 by 30 single-colour PNG is registered with the shadow content resolver, so opening
        // the uri returns these bytes.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // A result carrying the uri makes the painter decode the photo into background.
        shadowOf(painter).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotNull(painter.background);

        save(painter);
        assertEquals(Activity.RESULT_OK, shadowOf(painter).getResultCode());
        // Saving leaves the encoded image in the static APainter.imageBytes.
        assertNotNull(APainter.imageBytes);
    }
}
