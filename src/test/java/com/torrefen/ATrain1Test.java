/*
 * Robolectric tests for the "find the translation among words" training (ATrain1), on a dictionary
 * whose words all start at rate 50. Each test starts the screen through the ATrainSelectTest
 * helpers, taps or opens something, and then checks the database. The checks cover the answer rows
 * stored for the dictionary, the words' rates, and the dictionary's progress. They also check the
 * screen's views and the activities, dialogs and speech the training starts.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.robolectric.shadows.ShadowDialog;

import app.db.DatabaseManager;
import app.model.CardDraft;
import app.model.Dictionary;
import app.model.Word;

@RunWith(RobolectricTestRunner.class)
// The phone the layouts are made for: the default small screen shows only part of the answer grid.
@Config(qualifiers = "w411dp-h891dp")
public class ATrain1Test {

    /** Starts "find the translation among words" as ATrainSelect does and taps the right or a wrong candidate. */
    private static ATrain1 answer(boolean right) {
        return tap(start(), right);
    }

    private static ATrain1 start() {
        // Four slots, which dictionaryWithWords fills with the ids of the words it creates; these
        // same ids are passed to the training.
        long[] ids = new long[4];
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        ATrain1 train = ATrainSelectTest.startTraining(ATrain1.class, 0, dictionaryId, ids);
        return train;
    }

    private static ATrain1 tap(ATrain1 train, boolean right) {
        // The asked word's id lets the helper tell the right candidate apart from the others in
        // the grid.
        ATrainSelectTest.tapCandidate(train.wordsGrid, train.getWordAt(train.position).id, right);
        return train;
    }

    private static ArrayList<CardDraft> answers(ATrain1 train) {
        return ATrainSelectTest.answers(train.getDatabase(), train.getDictionaryId());
    }

    private static int rate(ATrain1 train, long wordId) {
        return train.getDatabase().getMetaTable().getById(wordId).rate;
    }

    @Test
    public void theCandidatesShowTheirTranslations() {
        ATrain1 train = start();
        // Four words give four candidates, so every word of the small dictionary is on screen.
        assertEquals(4, train.wordsGrid.getChildCount());
        ATrainSelectTest.assertCandidatesShown(train.wordsGrid, true);
    }

    @Test
    public void theRightWordIsRecordedAndRaisesItsRate() {
        ATrain1 train = answer(true);
        Word asked = train.getWordAt(train.position);
        ArrayList<CardDraft> rows = answers(train);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).correct);
        assertEquals(asked.id, rows.get(0).wordId);
        // A right answer moves the asked word from 50 to 55.
        assertEquals(55, rate(train, asked.id));
    }

    @Test
    public void aWrongWordIsRecordedForBothWordsAndLowersTheirRates() {
        ATrain1 train = answer(false);
        ArrayList<CardDraft> rows = answers(train);
        // A wrong tap stores one row for the asked word and one for the word that was tapped, and
        // both drop from 50 to 45.
        assertEquals(2, rows.size());
        for (CardDraft row : rows) {
            assertFalse(row.correct);
            assertEquals(45, rate(train, row.wordId));
        }
    }

    @Test
    public void aRevealedAnswerIsRecordedWithHintsAndKeepsTheRate() {
        ATrain1 train = start();
        Word asked = train.getWordAt(train.position);
        // Revealing the answer before tapping makes the row count as hinted, so the rate stays at
        // 50.
        train.showAnswerLayout.performClick();
        assertTrue(train.answerShown);
        tap(train, true);
        ArrayList<CardDraft> rows = answers(train);
        assertEquals(1, rows.size());
        assertFalse(rows.get(0).noHints);
        assertEquals(50, rate(train, asked.id));
    }

    @Test
    public void showExamplesOpensTheExamplesOfTheAskedWord() {
        long[] ids = new long[4];
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // Every word gets an example because the asked word is only known once the training has
        // started.
        for (long id : ids) {
            Word word = db.getMetaTable().getById(id);
            word.example = "the " + word.name + " is here";
            db.getMetaTable().updateWord(word);
        }
        ATrain1 train = ATrainSelectTest.startTraining(ATrain1.class, 0, dictionaryId, ids);
        train.exampleShowText.performClick();
        // Runs the UI work posted by the click before the example views are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, train.exampleScroll.getVisibility());
        assertTrue(train.exampleText.getText().toString().contains("is here"));
    }

    @Test
    public void theEditMenuOpensTheWordAndMarksItLearned() {
        ATrain1 train = start();
        Word asked = train.getWordAt(train.position);
        // Spinner item 0 opens the word editor for the asked word, and item 1 marks that word as
        // closed.
        train.editSpinner.setSelection(0);
        Intent edit = shadowOf(train).getNextStartedActivity();
        assertEquals(AWordEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(asked.id, edit.getLongExtra("id", 0L));
        train.editSpinner.setSelection(1);
        assertTrue(train.getDatabase().getMetaTable().getById(asked.id).closed);
    }

    /** Answers right, then closes the training and confirms: the statistics dialog shows. */
    private static ATrain1 closeAfterARightAnswer() {
        ATrain1 train = answer(true);
        // Moves the main looper clock on two seconds, so tasks posted with a delay up to that long
        // run before the close button is pressed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        train.closeLayout.performClick();
        // Confirming the close question is what brings up the statistics dialog that the callers
        // inspect.
        Screens.clickInLatestDialog(train.getString(R.string.yes));
        return train;
    }

    @Test
    public void closingShowsTheStatisticsDialogAndFinishSavesTheProgress() {
        ATrain1 train = closeAfterARightAnswer();
        // The finish chart's first series holds seven points.
        assertEquals(7, ATrainSelectTest.finishChart().h.get(0).size());
        // The dialog's buttons carry the texts of the buttons the training passes.
        assertEquals(train.getString(R.string.close), ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.vtc_btn_finish)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.vtc_btn_finish).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(train.isFinishing());
        // The dictionary keeps the words' mean rate: (55 + 3 * 50) / 4.
        Dictionary dictionary = train.getDatabase().getHashTable().findUserDictionary(null, train.getDictionaryId());
        assertEquals(51, dictionary.progress);
    }

    @Test
    public void allSevenChoicesFitOnThePhoneSoTheRightOneCanBeTapped() {
        long[] ids = new long[4];
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        // Nine words in total, four from the helper and five added below, so there are more words
        // than the seven candidates the grid takes.
        long[] all = java.util.Arrays.copyOf(ids, 9);
        for (int i = 4; i < all.length; i++) {
            Word word = new Word();
            word.name = "w" + i;
            word.translation = "t" + i;
            word.dictionaryId = dictionaryId;
            all[i] = new DatabaseManager(RuntimeEnvironment.getApplication()).getMetaTable().insertWord(word, false, true);
        }
        ATrain1 train = ATrainSelectTest.startTraining(ATrain1.class, 0, dictionaryId, all);
        assertEquals(7, train.wordsGrid.getCount());
        // getCount counts the adapter's items and getChildCount the views laid out. Both being 7
        // shows that every candidate fits on the configured phone screen.
        assertEquals(7, train.wordsGrid.getChildCount());
        tap(train, true);
        assertTrue(answers(train).get(0).correct);
    }

    @Test
    public void backOnTheStatisticsDialogClosesTheTraining() {
        ATrain1 train = closeAfterARightAnswer();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog handles Back on key up only after it has seen the key go down, so both events
        // are sent.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(train.isFinishing());
    }

    @Test
    public void theSoundMenuTurnsOffTheQuestionVoice() {
        ATrain1 train = start();
        // Index 0 is the question voice and starts on; index 1 is the answer voice.
        assertTrue(train.soundFlags[0]);
        train.soundSpinner.setSelection(0);
        assertFalse(train.soundFlags[0]);
    }

    @Test
    public void theSoundMenuTurnsOnTheAnswerVoice() {
        ATrain1 train = start();
        train.soundSpinner.setSelection(1);
        assertTrue(train.soundFlags[1]);
        Word asked = train.getWordAt(train.position);
        tap(train, true);
        org.robolectric.shadows.ShadowTextToSpeech tts = shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test reports the speech engine ready through its own init listener. After that, the
        // last spoken text is the asked word's translation.
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals(asked.translation, tts.getLastSpokenText());
    }
}
