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
import org.robolectric.shadows.ShadowLooper;

import app.model.CardDraft;
import app.ui.handlers.CardPageView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ATrain5_1Test {

    @Test
    public void tappingTheAnswerOfAHeardWordShowsItAndRecordsTheCard() {
        long[] ids = new long[4];
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATrainSelect.class).putExtra("dictionary_id", dictionaryId);
        ATrainSelect select = Robolectric.buildActivity(ATrainSelect.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GridView grid = select.mainGrid;
        int position = ((ArrayList) ((app.ui.ListRowAdapter) grid.getAdapter()).items).indexOf(4);
        grid.performItemClick(null, position, position);
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(ATrain5_1.class.getName(), started.getComponent().getClassName());

        ATrain5_1 train = Robolectric.buildActivity(ATrain5_1.class, started).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Tapping the hidden answer shows the translation at once and records the card.
        CardPageView page = train.getCurrentFragment();
        page.answerText.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page.currentCard.translation, page.answerText.getText().toString());
        ArrayList<CardDraft> rows = new ArrayList<>();
        for (Object row : train.getDatabase().getFileStore().getAll(null)) {
            if (((CardDraft) row).groupId == dictionaryId) rows.add((CardDraft) row);
        }
        // The page countdown (a java.util.Timer thread) may reveal and record the same card once more.
        assertTrue(rows.size() > 0);
        for (CardDraft row : rows) {
            assertEquals(4, row.mode);
            assertEquals(page.currentCard.id, row.wordId);
        }
    }
}
