/*
 * Checks the tag list, filtering AMain's word list by a picked tag, and deleting a tag with its
 * words, against a database rebuilt before each test with one French dictionary, the tags verbs
 * and nouns, and three words. Robolectric records started activities without launching them, so
 * each test builds them from the app's intents and hands results back itself.
 */
package com.torrefen.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.torrefen.AMain;
import com.torrefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.db.DatabaseManager;
import app.model.Dictionary;
import app.model.Language;
import app.model.Tag;
import app.model.Word;
import app.tags.TagsAdapter;
import app.ui.handlers.Dimens;

@RunWith(RobolectricTestRunner.class)
public class ATagsTest {
    private DatabaseManager db;
    private long dictionaryId;
    private long verbsId;

    @Before
    public void dictionaryWithTwoTags() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.refresh(null);
        // Static, so it is cleared here rather than kept from an earlier test.
        Dimens.secondSavedId = null;
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.FRENCH.id;
        dictionaryId = db.getHashTable().insert(dictionary, true);
        verbsId = addTag("verbs");
        long nounsId = addTag("nouns");
        // Verbs gets aller and venir and nouns gets maison, which gives the counts of 2, 2 and 1
        // that the tests assert.
        addWord("aller", verbsId);
        addWord("venir", verbsId);
        addWord("maison", nounsId);
    }

    private long addTag(String name) {
        Tag tag = new Tag();
        tag.name = name;
        tag.dictionaryId = dictionaryId;
        return db.getCountTable().insert(tag, true);
    }

    private void addWord(String name, long tagId) {
        Word word = new Word();
        word.name = name;
        word.dictionaryId = dictionaryId;
        // Tag ids are stored between # marks, so a tag with id 1 gives "#1#".
        word.tags = "#" + tagId + "#";
        db.getMetaTable().insertWord(word, true, true);
    }

    private static void idle() {
        // Runs every main-looper task due within one second, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ATags openFromMain(AMain main) {
        main.findViewById(R.id.m_ll_tags).performClick();
        // The test checks that the recorded intent names ATags, then builds that activity from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ATags.class.getName(), intent.getComponent().getClassName());
        ATags tags = Robolectric.buildActivity(ATags.class, intent).setup().get();
        idle();
        return tags;
    }

    @Test
    public void tagsAreListedWithWordCountsAndSearched() {
        AMain main = Robolectric.buildActivity(AMain.class).setup().get();
        idle();
        ATags tags = openFromMain(main);
        TagsAdapter adapter = (TagsAdapter) tags.tagGrid.getAdapter();
        // Both tags are listed, and the counts entry for verbs is an Integer array whose first
        // element is expected to be its two words.
        assertEquals(2, adapter.items.size());
        assertEquals(2, ((Integer[]) adapter.counts.get(verbsId))[0].intValue());
        // "ver" matches verbs but not nouns, so one tag should remain.
        tags.searchEdit.setText("ver");
        tags.updateAdapter();
        idle();
        adapter = (TagsAdapter) tags.tagGrid.getAdapter();
        assertEquals(1, adapter.items.size());
        assertEquals("verbs", ((Tag) adapter.items.get(0)).name);
    }

    @Test
    public void pickedTagFiltersTheMainList() {
        ActivityController<AMain> controller = Robolectric.buildActivity(AMain.class).setup();
        AMain main = controller.get();
        idle();
        ATags tags = openFromMain(main);
        // Paused as it would be behind ATags, so the later resume() runs after the result arrives.
        controller.pause();
        tags.searchEdit.setText("verbs");
        tags.updateAdapter();
        GridView grid = tags.tagGrid;
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // receiveResult hands ATags' result intent to AMain's onActivityResult for the request
        // that started ATags.
        shadowOf(main).receiveResult(new Intent(main, ATags.class), android.app.Activity.RESULT_OK,
                shadowOf(tags).getResultIntent());
        controller.resume();
        idle();
        // The picked tag becomes the search text, leaving only aller and venir listed.
        assertEquals("#verbs ", main.searchField.getText().toString());
        assertEquals(2, main.wordAdapter.items.size());
    }

    @Test
    public void deletingATagWithItsWordsRemovesBoth() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATagEdit.class).putExtra("id", verbsId)
                .putExtra("dictionary_id", dictionaryId).putExtra("isTagSelected", false)
                .putExtra("showConnectToCloudInMessage", false);
        ATagEdit edit = Robolectric.buildActivity(ATagEdit.class, intent).setup().get();
        edit.findViewById(R.id.ate_tv_remove).performClick();
        // Both clicks go to the latest dialog; the remaining count of 1 (maison) shows the two
        // verbs words went with the tag.
        ShadowDialog.getLatestDialog().findViewById(R.id.vqc_btn_check).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vqc_btn_ok).performClick();
        idle();
        assertNull(db.getCountTable().findById(verbsId));
        assertEquals(1, db.getMetaTable().countInDictionary(dictionaryId));
    }
}
