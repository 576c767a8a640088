/*
 * Robolectric tests for the matching training (ATrain3), which shows words in g1 and translations
 * in g2. The match helper taps the first word in g1 and then a right or wrong row in g2. After
 * that the tests check the rows stored with mode 2 and the word rates, starting from 50. A matched
 * pair is then out of play, so a second right pair adds a second correct row before the close flow
 * saves the mean rate as the dictionary's progress.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.items.QuestionRowView;
import app.model.CardDraft;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ATrain3Test {

    /** Starts "match words and translations" as ATrainSelect does and taps a word, then a right or wrong translation. */
    private static ATrain3 match(boolean right) {
        long[] ids = new long[4];
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        // Test id 2 opens the matching training.
        ATrain3 train = ATrainSelectTest.startTraining(ATrain3.class, 2, dictionaryId, ids);
        // The first word row's item id is what the right translation row in g2 must carry.
        QuestionRowView word = (QuestionRowView) train.g1.getChildAt(0);
        train.g1.performItemClick(word, 0, 0);
        ATrainSelectTest.tapCandidate(train.g2, word.item.id, right);
        // Lets the work posted after the pair is chosen run before the rows are read.
        ShadowLooper.idleMainLooper();
        return train;
    }

    private static ArrayList<CardDraft> answers(ATrain3 train) {
        return ATrainSelectTest.answers(train.getDataStore(), train.getCurrentId());
    }

    private static int rate(ATrain3 train, long wordId) {
        return train.getDataStore().getMetaTable().getById(wordId).rate;
    }

    @Test
    public void bothColumnsShowTheirTexts() {
        long[] ids = new long[4];
        ATrain3 train = ATrainSelectTest.startTraining(ATrain3.class, 2, ATrainSelectTest.dictionaryWithWords(ids), ids);
        assertEquals(4, train.g1.getChildCount());
        // g1 shows the names and g2 shows the translations.
        ATrainSelectTest.assertCandidatesShown(train.g1, false);
        ATrainSelectTest.assertCandidatesShown(train.g2, true);
    }

    @Test
    public void aRightPairIsRecordedAndRaisesTheRate() {
        ATrain3 train = match(true);
        ArrayList<CardDraft> rows = answers(train);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).correct);
        // The row's mode equals the training's test id, 2.
        assertEquals(2, rows.get(0).mode);
        // 50 plus 5 for a right pair gives 55.
        assertEquals(55, rate(train, rows.get(0).wordId));
    }

    @Test
    public void aWrongPairIsRecordedForBothWordsAndLowersTheirRates() {
        ATrain3 train = match(false);
        ArrayList<CardDraft> rows = answers(train);
        assertEquals(2, rows.size());
        for (CardDraft row : rows) {
            assertFalse(row.correct);
            assertEquals(45, rate(train, row.wordId));
        }
    }

    @Test
    public void closingShowsTheStatisticsDialogAndCloseSavesTheProgress() {
        ATrain3 train = match(true);
        // The matched pair takes no more taps: a second pair is recorded as right too.
        QuestionRowView word = null;
        // The loop keeps the last word row not yet selected. If every row were selected, word
        // stays null and the click below throws.
        for (int i = 0; i < train.g1.getChildCount(); i++) {
            QuestionRowView row = (QuestionRowView) train.g1.getChildAt(i);
            if (!train.isSelected(row.item.id)) word = row;
        }
        train.g1.performItemClick(word, 0, 0);
        for (int i = 0; i < train.g2.getChildCount(); i++) {
            QuestionRowView row = (QuestionRowView) train.g2.getChildAt(i);
            // The g2 row with the same id as the chosen word is the right translation.
            if (row.item.id == word.item.id) train.g2.performItemClick(row, i, i);
        }
        assertEquals(2, answers(train).size());
        assertTrue(answers(train).get(1).correct);
        train.llClose.performClick();
        Screens.clickInLatestDialog(train.getString(R.string.yes));
        assertEquals(7, ATrainSelectTest.finishChart().h.get(0).size());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.vtc_btn_finish).performClick();
        assertTrue(train.isFinishing());
        // The dictionary keeps the words' mean rate: (2 * 55 + 2 * 50) / 4.
        assertEquals(52, train.getDataStore().getHashTable().findUserDictionary(null, train.getCurrentId()).progress);
    }
}
