/*
 * Checks AStatistics figures for one chosen dictionary. open() builds the screen, finds the
 * dictionary's spinner position and waits for the recount, which runs on a java.util.Timer thread.
 * The first test counts an answer from a listening training; the second seeds four words, one
 * learned, and three answers, two of them correct, then checks the counts and the per-day chart,
 * which a tap on its row hides.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.db.DatabaseManager;
import app.model.CardDraft;
import app.model.Dictionary;

@RunWith(RobolectricTestRunner.class)
public class AStatisticsTest {

    /** Opens the statistics and chooses the dictionary in its spinner. */
    private static AStatistics open(long dictionaryId) throws InterruptedException {
        AStatistics statistics = Robolectric.buildActivity(AStatistics.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int position = 1;
        while (((Dictionary) statistics.dictionaries.get(position - 1)).id != dictionaryId) position++;
        statistics.dictionarySpinner.setSelection(position);
        ShadowLooper.idleMainLooper();
        // The selection counts the figures again after a 50 ms java.util.Timer.
        Thread.sleep(300);
        // The timer's updates are posted to the main looper and run here.
        ShadowLooper.idleMainLooper();
        return statistics;
    }

    @Test
    public void theAnswersOfAListeningTrainingCountForItsDictionary() throws InterruptedException {
        // One tap on the answer records one answer for the training's dictionary.
        ATrain5_1 train = ATrain5_1Test.start();
        train.getCurrentFragment().answerText.performClick();
        ShadowLooper.idleMainLooper();
        // A second dictionary, so that the statistics offer the choice of one.
        train.getDatabase().getHashTable().insert(new Dictionary(), true);
        AStatistics statistics = open(train.getDictionaryId());
        // Only that one answer exists, so the count shows "1".
        assertEquals("1", statistics.answersText.getText().toString());
    }

    @Test
    public void choosingADictionaryShowsItsWordsAndAnswers() throws InterruptedException {
        long[] ids = new long[4];
        // Fills ids with the four word ids of a new dictionary and returns its id.
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.getHashTable().insert(new Dictionary(), true);
        // Marking the first word learned makes the split 1 learned, 3 not learned.
        ArrayList learned = new ArrayList();
        learned.add(db.getMetaTable().getById(ids[0]));
        db.getMetaTable().setClosedAll(learned, true);
        // Three answers for that word, two correct, all stamped now, so they fall on a single day.
        boolean[] answers = {true, true, false};
        for (boolean correct : answers) {
            CardDraft answer = new CardDraft();
            answer.dictionaryId = dictionaryId;
            answer.wordId = ids[0];
            answer.correct = correct;
            answer.date = System.currentTimeMillis();
            db.getFileStore().insert(answer, true);
        }

        AStatistics statistics = open(dictionaryId);
        // Words 4, learned 1, not learned 4 - 1 = 3; answers 3, correct 2.
        assertEquals("4", statistics.totalWordsText.getText().toString());
        assertEquals("1", statistics.learnedWordsText.getText().toString());
        assertEquals("3", statistics.notLearnedWordsText.getText().toString());
        assertEquals("3", statistics.answersText.getText().toString());
        assertEquals("2", statistics.correctAnswersText.getText().toString());
        // The chart shows the answers per day: one day here; tapping its row hides it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(android.view.View.VISIBLE, statistics.chartScroll.getVisibility());
        im.dacer.androidcharts.LineView chart = (im.dacer.androidcharts.LineView) statistics.chartScroll.getChildAt(0);
        // One point in the first series, since all three answers share today's date.
        assertEquals(1, chart.h.get(0).size());
        statistics.backgroundRow.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(android.view.View.GONE, statistics.chartScroll.getVisibility());
    }
}
