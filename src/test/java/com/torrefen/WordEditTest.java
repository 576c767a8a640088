package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.db.DatabaseManager;
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;

@RunWith(RobolectricTestRunner.class)
public class WordEditTest {
    private DatabaseManager db;
    private long wordId;
    private AWordEdit edit;

    @Before
    public void openTheEditorOnAWord() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.FRENCH.id;
        Word word = new Word();
        word.name = "maison";
        word.translation = "house";
        word.dictionaryId = db.getHashTable().insert(dictionary, true);
        wordId = db.getMetaTable().insertWord(word, true, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AWordEdit.class).putExtra("id", wordId);
        edit = Robolectric.buildActivity(AWordEdit.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void wordMarkedLearnedIsSaved() {
        edit.hideWordLayout.performClick();
        edit.saveLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.getMetaTable().getById(wordId).closed);
    }

    @Test
    public void deletedWordIsRemoved() {
        edit.removeButton.performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.yes)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.getMetaTable().getById(wordId));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(2, shadowOf(edit).getResultIntent().getIntExtra("name", 0));
    }
}
