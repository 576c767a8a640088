package com.torrefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.db.DatabaseManager;
import app.model.Dictionary;
import app.model.Word;
import app.ui.handlers.Dimens;

@RunWith(RobolectricTestRunner.class)
public class ATrainSelectTest {

    /** A dictionary with four words; returns its id and fills ids with the words' ids. */
    static long dictionaryWithWords(long[] ids) {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        // Nobody is signed in on fresh app data (an earlier test may have left its user id).
        Dimens.secondSavedId = null;
        Dictionary dictionary = new Dictionary();
        long dictionaryId = db.getHashTable().insert(dictionary, true);
        String[][] words = {{"house", "дом"}, {"cat", "кошка"}, {"tree", "дерево"}, {"water", "вода"}};
        for (int i = 0; i < words.length; i++) {
            Word word = new Word();
            word.name = words[i][0];
            word.translation = words[i][1];
            word.dictionaryId = dictionaryId;
            word.rate = 50;
            ids[i] = db.getMetaTable().insertWord(word, false, true);
        }
        return dictionaryId;
    }

    @Test
    public void pickingFindTheTranslationOpensATrain1WithTheWords() {
        long[] ids = new long[4];
        long dictionaryId = dictionaryWithWords(ids);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATrainSelect.class).putExtra("dictionary_id", dictionaryId);
        ATrainSelect select = Robolectric.buildActivity(ATrainSelect.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        GridView grid = select.mainGrid;
        int position = ((java.util.ArrayList) ((app.ui.ListRowAdapter) grid.getAdapter()).items).indexOf(0);
        grid.performItemClick(null, position, position);

        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(ATrain1.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("test_id", -1));
        assertEquals(dictionaryId, started.getLongExtra("dictionary_id", 0L));
        long[] trained = started.getLongArrayExtra("id");
        java.util.Arrays.sort(trained);
        assertArrayEquals(ids, trained);
    }
}
