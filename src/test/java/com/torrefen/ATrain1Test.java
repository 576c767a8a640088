package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import app.items.QuestionRowView;
import app.model.CardDraft;
import app.model.Word;

@RunWith(RobolectricTestRunner.class)
// The default small screen leaves the answer grid no height (train_1 stacks every view in one column).
@Config(qualifiers = "w411dp-h891dp")
public class ATrain1Test {

    /** Starts "find the translation among words" as ATrainSelect does and taps the right or a wrong candidate. */
    private static ATrain1 answer(boolean right) {
        long[] ids = new long[4];
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATrain1.class)
                .putExtra("dictionary_id", dictionaryId).putExtra("test_id", 0).putExtra("id", ids);
        ATrain1 train = Robolectric.buildActivity(ATrain1.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long asked = train.getWordAt(train.position).id;
        GridView grid = train.wordsGrid;
        for (int i = 0; i < grid.getChildCount(); i++) {
            QuestionRowView row = (QuestionRowView) grid.getChildAt(i);
            if ((row.item.id == asked) == right) {
                grid.performItemClick(row, i, i);
                return train;
            }
        }
        throw new AssertionError("no candidate to tap");
    }

    private static ArrayList<CardDraft> answers(ATrain1 train) {
        ArrayList<CardDraft> rows = new ArrayList<>();
        for (Object row : train.getDatabase().getFileStore().getAll(null)) {
            if (((CardDraft) row).dictionaryId == train.getDictionaryId()) rows.add((CardDraft) row);
        }
        return rows;
    }

    private static int rate(ATrain1 train, long wordId) {
        return train.getDatabase().getMetaTable().getById(wordId).rate;
    }

    @Test
    public void theRightWordIsRecordedAndRaisesItsRate() {
        ATrain1 train = answer(true);
        Word asked = train.getWordAt(train.position);
        ArrayList<CardDraft> rows = answers(train);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).correct);
        assertEquals(asked.id, rows.get(0).wordId);
        assertEquals(55, rate(train, asked.id));
    }

    @Test
    public void aWrongWordIsRecordedForBothWordsAndLowersTheirRates() {
        ATrain1 train = answer(false);
        ArrayList<CardDraft> rows = answers(train);
        assertEquals(2, rows.size());
        for (CardDraft row : rows) {
            assertFalse(row.correct);
            assertEquals(45, rate(train, row.wordId));
        }
    }
}
