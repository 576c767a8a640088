/*
 * Robolectric tests for the write-the-word training (ATrain4). A word is typed into answerInput
 * and an appended newline acts as Enter. A right answer stores a mode 3 row and lifts the rate
 * from 50 to 75. A wrong one stores nothing and keeps the field editable. A hint writes the next
 * letter and makes the answer count as wrong. Further tests cover a drawing shown on the card, the
 * edit menu, and the repeat button of the statistics dialog resetting the set.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.db.DatabaseManager;
import app.model.CardDraft;
import app.model.CardImageSource;
import app.model.Word;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ATrain4Test {

    /** Starts "write the word from its translation" as ATrainSelect does, types an answer and presses Enter. */
    private static ATrain4 write(boolean right) {
        ATrain4 train = start();
        Word asked = train.getCurrentWord();
        // "xyz" matches none of the four names, so it is always a wrong answer.
        train.answerInput.setText(right ? asked.name : "xyz");
        // The newline is what triggers the check; setText alone is not checked in these tests.
        train.answerInput.append("\n");
        ShadowLooper.idleMainLooper();
        return train;
    }

    private static ATrain4 start() {
        long[] ids = new long[4];
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        ATrain4 train = ATrainSelectTest.startTraining(ATrain4.class, 3, dictionaryId, ids);
        return train;
    }

    private static ArrayList<CardDraft> answers(ATrain4 train) {
        return ATrainSelectTest.answers(train.getRepository(), train.getDictionaryId());
    }

    @Test
    public void theRightWordIsRecordedAndRaisesItsRate() {
        ATrain4 train = write(true);
        // A maximum of 400 is 100 per word for four words.
        assertEquals(400, train.progressBar.getMax()); // the progress bar counts the four words
        ArrayList<CardDraft> rows = answers(train);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).correct);
        assertEquals(3, rows.get(0).mode);
        // 50 plus 25 gives 75, a larger gain than the find and match trainings give.
        assertEquals(75, train.getRepository().getMetaTable().getById(rows.get(0).wordId).rate);
    }

    @Test
    public void aWrongWordWritesNothingAndLeavesTheFieldOpen() {
        ATrain4 train = write(false);
        assertEquals(0, answers(train).size());
        // A key listener still set means the field was not locked after the wrong answer.
        assertNotNull(train.answerInput.getKeyListener());
    }

    @Test
    public void aHintWritesTheNextLetterAndTheAnswerNoLongerCounts() {
        ATrain4 train = start();
        Word asked = train.getCurrentWord();
        train.wordHelpLayout.performClick();
        // The first hint writes only the first letter of the asked name.
        assertEquals(asked.name.substring(0, 1), train.answerInput.getText().toString());
        train.answerInput.setText(asked.name);
        train.answerInput.append("\n");
        ArrayList<CardDraft> rows = answers(train);
        assertEquals(1, rows.size());
        assertFalse(rows.get(0).correct);
        // Typing the full name after a hint still stores a wrong row and drops the rate from 50 to
        // 45.
        assertEquals(45, train.getRepository().getMetaTable().getById(asked.id).rate);
    }

    @Test
    public void aDrawingWithoutAPhotoIsShownOnTheCard() {
        long[] ids = new long[4];
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        // A 40 by 30 bitmap is compressed to PNG at quality 100 so there are real image bytes to
        // store.
        Bitmap drawing = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        drawing.compress(Bitmap.CompressFormat.PNG, 100, png);
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        for (long id : ids) {
            CardImageSource picture = new CardImageSource();
            picture.wordId = id;
            picture.dictionaryId = dictionaryId;
            // Only the first image is given and the second is null. Every word gets the same
            // picture, so the asked word has one whatever the order.
            picture.setImages(png.toByteArray(), null, false);
            db.getStreamTable().insertAll(Collections.singletonList(picture), true, null);
        }
        ATrain4 train = ATrainSelectTest.startTraining(ATrain4.class, 3, dictionaryId, ids);
        // A second of idle lets the card's images load before they are counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The picture may be placed in either container, so the sum must be exactly one.
        assertEquals(1, train.imagesFewLayout.getChildCount() + train.imagesContainer.getChildCount());
    }

    @Test
    public void theEditMenuOpensTheWordAndMarksItLearned() {
        ATrain4 train = start();
        Word asked = train.getCurrentWord();
        train.editSpinner.setSelection(0);
        Intent edit = shadowOf(train).getNextStartedActivity();
        assertEquals(AWordEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(asked.id, edit.getLongExtra("id", 0L));
        train.editSpinner.setSelection(1);
        assertTrue(train.getRepository().getMetaTable().getById(asked.id).closed);
    }

    @Test
    public void repeatingFromTheStatisticsDialogStartsTheSetAgain() {
        ATrain4 train = write(true);
        // Three seconds take the training past the answered word, so position is then 1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, train.position);
        train.closeButtonLayout.performClick();
        Screens.clickInLatestDialog(train.getString(R.string.yes));
        assertEquals(7, ATrainSelectTest.finishChart().h.get(0).size());
        // Repeat resets the set: position 0, the first selected id asked again, and the dialog
        // closed.
        ShadowDialog.getLatestDialog().findViewById(R.id.vtc_btn_repeat).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, train.position);
        assertEquals(train.selectedIds[0], train.getCurrentWord().id);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
