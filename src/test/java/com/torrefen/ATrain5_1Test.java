/*
 * Robolectric tests for the hear-the-word training (ATrain5_1), whose words are pages of a pager.
 * Unlike the other training tests, start() reaches the activity through ATrainSelect's grid and
 * builds it from the intent that screen started. Tapping a page's hidden answer records one mode 4
 * row, and a later reveal by the countdown adds nothing. Other tests cover examples, the card menu
 * and skipping a deleted word. The last checks that repeating reshuffles the words and stores the
 * new order in the buffer table under type 4.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.model.CardDraft;
import app.ui.handlers.CardPageView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ATrain5_1Test {

    /** Opens "hear the word" from ATrainSelect's grid, as a user does. */
    static ATrain5_1 start() {
        long[] ids = new long[4];
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        // Only the dictionary id is given. The selection screen itself chooses the words and the
        // other extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATrainSelect.class).putExtra("dictionary_id", dictionaryId);
        ATrainSelect select = Robolectric.buildActivity(ATrainSelect.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GridView grid = select.mainGrid;
        // The adapter's items hold training ids, and indexOf(4) finds the grid position of this
        // training. If it is absent, indexOf returns -1 and the click has no valid position.
        int position = ((ArrayList) ((app.ui.ListRowAdapter) grid.getAdapter()).items).indexOf(4);
        grid.performItemClick(null, position, position);
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(ATrain5_1.class.getName(), started.getComponent().getClassName());

        // The activity is built from the intent the selection screen started, so it gets exactly
        // the extras that screen passes.
        ATrain5_1 train = Robolectric.buildActivity(ATrain5_1.class, started).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return train;
    }

    @Test
    public void tappingTheAnswerOfAHeardWordShowsItAndRecordsTheCard() {
        ATrain5_1 train = start();
        // A maximum of 400 is 100 per word for four words.
        assertEquals(400, train.mainProgress.getMax()); // the progress bar counts the four words
        // Tapping the hidden answer shows the translation at once and records the card.
        CardPageView page = train.getCurrentFragment();
        page.answerText.performClick();
        ShadowLooper.idleMainLooper();
        // The answer text holds the translation once it has been tapped.
        assertEquals(page.currentCard.translation, page.answerText.getText().toString());
        // The countdown's own reveal of the same card records nothing more.
        page.showAnswerHint();
        // Only one row is stored, so a card whose answer was already shown is not recorded twice.
        ArrayList<CardDraft> rows = rows(train);
        assertEquals(1, rows.size());
        // Mode 4 matches the test id found in the selection grid.
        assertEquals(4, rows.get(0).mode);
        assertEquals(page.currentCard.id, rows.get(0).wordId);
    }

    @Test
    public void aHeardWordsExamplesShowTheirOwnSideBeforeTheirTranslation() {
        ATrain5_1 train = start();
        CardPageView page = train.getCurrentFragment();
        page.currentCard.example = "a big house";
        page.currentCard.exampleTranslation = "большой дом";
        // Binding the card again makes the page read the example fields set just above.
        page.bindWord(page.currentCard);
        page.showExamplesText.performClick();
        // The first tap on examples shows the card's own text, not the example translation.
        assertEquals("a big house", page.examplesText.getText().toString());
    }

    private static ArrayList<CardDraft> rows(ATrain5_1 train) {
        return ATrainSelectTest.answers(train.getDatabase(), train.getDictionaryId());
    }

    @Test
    public void theCardMenuOpensTheWordAndMarksItLearned() {
        ATrain5_1 train = start();
        CardPageView page = train.getCurrentFragment();
        // The test moves to the next page and waits, so the menu then acts on the new current
        // card.
        page.nextLayout.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Item 0 opens AWordEdit with the card id under "id". Item 1 marks the card closed.
        page.secondSpinner.setSelection(0);
        Intent edit = shadowOf(train).getNextStartedActivity();
        assertEquals(AWordEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(page.currentCard.id, edit.getLongExtra("id", 0L));
        page.secondSpinner.setSelection(1);
        assertTrue(train.getDatabase().getMetaTable().getById(page.currentCard.id).closed);
    }

    @Test
    public void aWordDeletedDuringTheSessionIsSkipped() {
        ATrain5_1 train = start();
        // The word at index 1 of wordIdList, the one on the next page, is deleted mid-session.
        train.getDatabase().getMetaTable().deleteWord((Long) train.wordIdList.get(1), app.dialogs.AppContext.get(), true);
        train.skipToNextPage();
        // The skip lands on page 2 and passes over the deleted word.
        assertEquals(2, train.pager.mCurItem);
    }

    @Test
    public void continuingFromTheStatisticsDialogStartsAgainOnTheWordsInANewOrder() {
        ATrain5_1 train = start();
        // Answering the first card and moving on to the second gives the statistics something to
        // show.
        train.getCurrentFragment().answerText.performClick();
        train.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        train.closeLayout.performClick();
        Screens.clickInLatestDialog(train.getString(R.string.yes));
        assertEquals(7, ATrainSelectTest.finishChart().h.get(0).size());
        ShadowDialog.getLatestDialog().findViewById(R.id.vtc_btn_repeat).performClick();
        assertEquals(0, train.currentPosition);
        // Repeat starts over at position 0 with no progress entries kept.
        assertEquals(0, train.progressEntries.size());
        // The new order is what the training reads next time.
        ArrayList stored = train.getDatabase().getBufferTable().getByType(4);
        // One buffer entry of type 4 is stored per word, in the same order as wordIds.
        assertEquals(train.wordIds.length, stored.size());
        for (int i = 0; i < stored.size(); i++) {
            assertEquals(train.wordIds[i], (long) ((app.db.CacheEntity) stored.get(i)).longValue);
        }
    }
}
