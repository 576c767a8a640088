/*
 * Checks the screen that adds tags to, or removes them from, a set of selected words.
 * pickSportsFor builds a fresh dictionary, one tag and two words, opens the screen with the word
 * ids, clicks the tag row, answers the ATags picker with the name "sports" and confirms. The two
 * tests then read each word's tags string back from the database.
 */
package com.torrefen.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torrefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.db.DatabaseManager;
import app.model.Dictionary;
import app.model.Tag;
import app.model.Word;
import app.ui.handlers.Dimens;

@RunWith(RobolectricTestRunner.class)
public class ATagsSelectTest {

    /**
     * Filled by pickSportsFor and read by the tests: the database, the new tag's id and the two
     * word ids.
     */
    private DatabaseManager db;
    private long tagId;
    private final long[] ids = new long[2];

    /** Two words, tagged or not, and the tag "sports"; then ATagsSelect picks it in add or remove mode and confirms with that mode's button. */
    private ATagsSelect pickSportsFor(boolean addMode) {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        // Nobody is signed in on fresh app data (an earlier test may have left its user id).
        Dimens.secondSavedId = null;
        // A new dictionary per call keeps this "sports" tag apart from the one the other test
        // stored earlier.
        long dictionaryId = db.getHashTable().insert(new Dictionary(), true);
        Tag tag = new Tag();
        tag.name = "sports";
        tag.dictionaryId = dictionaryId;
        tagId = db.getCountTable().insert(tag, true);
        for (int i = 0; i < ids.length; i++) {
            Word word = new Word();
            word.name = i == 0 ? "tennis" : "golf";
            word.dictionaryId = dictionaryId;
            // The tags string holds ids between '#' signs (tag 5 gives "#5#"); in remove mode both
            // words start with the tag.
            word.tags = addMode ? null : "#" + tagId + "#";
            ids[i] = db.getMetaTable().insertWord(word, false, true);
        }
        // AMain's selection mode opens the screen with the selected word ids; "id" chooses add over remove.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATagsSelect.class)
                .putExtra("dictionary_id", dictionaryId).putExtra("tags", ids).putExtra("id", addMode);
        ATagsSelect select = Robolectric.buildActivity(ATagsSelect.class, intent).setup().get();

        select.findViewById(R.id.ts_rl_tags).performClick();
        // The click only starts ATags; its answer is delivered by hand with receiveResult.
        Intent picker = shadowOf(select).getNextStartedActivity();
        assertEquals(ATags.class.getName(), picker.getComponent().getClassName());
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("rate", 1).putExtra("tags", new String[]{"sports"}));
        (addMode ? select.okButton : select.removeButton).performClick();
        ShadowLooper.idleMainLooper();
        return select;
    }

    @Test
    public void chosenTagsAreAddedToTheSelectedWords() {
        ATagsSelect select = pickSportsFor(true);
        for (long id : ids) {
            assertTrue(db.getMetaTable().getById(id).tags.contains("#" + tagId + "#"));
        }
        assertTrue(select.isFinishing());
    }

    @Test
    public void chosenTagsAreRemovedFromTheSelectedWords() {
        ATagsSelect select = pickSportsFor(false);
        for (long id : ids) {
            String tags = db.getMetaTable().getById(id).tags;
            // Removing may leave the string null, which also counts as the tag gone.
            assertFalse(tags != null && tags.contains("#" + tagId + "#"));
        }
        assertTrue(select.isFinishing());
    }
}
