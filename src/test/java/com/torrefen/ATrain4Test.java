package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
import app.model.Word;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ATrain4Test {

    /** Starts "write the word from its translation" as ATrainSelect does, types an answer and taps check. */
    private static ATrain4 write(boolean right) {
        long[] ids = new long[4];
        long dictionaryId = ATrainSelectTest.dictionaryWithWords(ids);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATrain4.class)
                .putExtra("dictionary_id", dictionaryId).putExtra("test_id", 3).putExtra("id", ids);
        ATrain4 train = Robolectric.buildActivity(ATrain4.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Word asked = train.getCurrentWord();
        train.answerInput.setText(right ? asked.name : "xyz");
        train.answerButton.performClick();
        ShadowLooper.idleMainLooper();
        return train;
    }

    private static ArrayList<CardDraft> answers(ATrain4 train) {
        ArrayList<CardDraft> rows = new ArrayList<>();
        for (Object row : train.getRepository().getFileStore().getAll(null)) {
            if (((CardDraft) row).dictionaryId == train.getDictionaryId()) rows.add((CardDraft) row);
        }
        return rows;
    }

    @Test
    public void theRightWordIsRecordedAndRaisesItsRate() {
        ATrain4 train = write(true);
        ArrayList<CardDraft> rows = answers(train);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).correct);
        assertEquals(3, rows.get(0).mode);
        assertEquals(75, train.getRepository().getMetaTable().getById(rows.get(0).wordId).rate);
    }

    @Test
    public void aWrongWordWritesNothingAndLeavesTheFieldOpen() {
        ATrain4 train = write(false);
        assertEquals(0, answers(train).size());
        assertNotNull(train.answerInput.getKeyListener());
    }
}
