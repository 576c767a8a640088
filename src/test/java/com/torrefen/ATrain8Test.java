/*
 * Robolectric tests for the write-the-word-in-examples training (ATrain8). start() gives every
 * word an example sentence containing its name before the training opens with test id 8. An answer
 * is typed together with a newline, which acts as Enter. A right answer stores a mode 8 row, lifts
 * the rate from 50 to 80 and speaks the word. A wrong one stores nothing, and a hinted answer
 * counts as wrong. The close test checks the dictionary's saved mean rate, and the edit menu test
 * checks the AWordEdit launch and the closed flag.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.db.WordDao;
import app.model.CardDraft;
import app.model.Word;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ATrain8Test {

    /** Starts "write the words in examples" as ATrainSelect does and enters an answer (Enter checks it). */
    private static ATrain8 write(boolean right) {
        ATrain8 train = start();
        // The newline is part of the text set here, rather than appended as in the ATrain4 tests,
        // and it still triggers the check.
        train.etAnswer.setText((right ? train.getCurrentWord().name : "xyz") + "\n");
        ShadowLooper.idleMainLooper();
        return train;
    }

    private static ATrain8 start() {
        long[] ids = new long[4];
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        WordDao words = new app.db.DatabaseManager(RuntimeEnvironment.getApplication()).getMetaTable();
        for (long id : ids) {
            Word word = words.getById(id);
            // Each example contains the word's name, so any word can be asked in its sentence.
            word.example = "I see the " + word.name + " now.";
            words.updateWord(word);
        }
        ATrain8 train = ATrainSelectTest.startTraining(ATrain8.class, 8, dictionaryId, ids);
        return train;
    }

    private static ArrayList<CardDraft> answers(ATrain8 train) {
        return ATrainSelectTest.answers(train.getDatabase(), train.getDictionaryId());
    }

    @Test
    public void theRightWordIsRecordedAndRaisesItsRate() {
        ATrain8 train = write(true);
        // A maximum of 400 is 100 per word for four words.
        assertEquals(400, train.pbMain.getMax()); // the progress bar counts the four words
        ArrayList<CardDraft> rows = answers(train);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).correct);
        assertEquals(8, rows.get(0).mode);
        // 50 plus 30 gives 80.
        assertEquals(80, train.getDatabase().getMetaTable().getById(rows.get(0).wordId).rate);
        // The right word is spoken (answer voice is on by default) once the speech engine is ready.
        org.robolectric.shadows.ShadowTextToSpeech tts = org.robolectric.Shadows.shadowOf(
                org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine only speaks after its init listener is called with SUCCESS.
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals(train.getDatabase().getMetaTable().getById(rows.get(0).wordId).name, tts.getLastSpokenText());
    }

    @Test
    public void aWrongWordWritesNothingAndLeavesTheFieldOpen() {
        ATrain8 train = write(false);
        assertEquals(0, answers(train).size());
        // A key listener still set means the field was not locked after the wrong answer.
        assertNotNull(train.etAnswer.getKeyListener());
    }

    @Test
    public void aHintWritesTheNextLetterAndTheAnswerNoLongerCounts() {
        ATrain8 train = start();
        Word asked = train.getCurrentWord();
        train.btnWordHelp.performClick();
        // The help button writes just the first letter of the asked name.
        assertEquals(asked.name.substring(0, 1), train.etAnswer.getText().toString());
        train.etAnswer.setText(asked.name + "\n");
        ShadowLooper.idleMainLooper();
        ArrayList<CardDraft> rows = answers(train);
        assertEquals(1, rows.size());
        assertFalse(rows.get(0).correct);
        // The hinted answer is stored as wrong and drops the rate from 50 to 45.
        assertEquals(45, train.getDatabase().getMetaTable().getById(asked.id).rate);
    }

    @Test
    public void closingShowsTheStatisticsDialogAndFinishSavesTheProgress() {
        ATrain8 train = write(true);
        // Three seconds let the training move past the answered word to position 1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, train.position);
        train.llClose.performClick();
        Screens.clickInLatestDialog(train.getString(R.string.yes));
        assertEquals(7, ATrainSelectTest.finishChart().h.get(0).size());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.vtc_btn_finish).performClick();
        assertTrue(train.isFinishing());
        // The dictionary keeps the words' mean rate: (80 + 3 * 50) / 4.
        assertEquals(57, train.getDatabase().getHashTable().findUserDictionary(null, train.getDictionaryId()).progress);
    }

    @Test
    public void theEditMenuOpensTheWordAndMarksItLearned() {
        ATrain8 train = start();
        Word asked = train.getCurrentWord();
        // Item 0 of spEdit opens AWordEdit with the asked word's id. Item 1 marks that word
        // closed.
        train.spEdit.setSelection(0);
        Intent edit = org.robolectric.Shadows.shadowOf(train).getNextStartedActivity();
        assertEquals(AWordEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(asked.id, edit.getLongExtra("id", 0L));
        train.spEdit.setSelection(1);
        assertTrue(train.getDatabase().getMetaTable().getById(asked.id).closed);
    }
}
