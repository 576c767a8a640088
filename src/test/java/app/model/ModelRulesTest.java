/*
 * Checks Word's tag and related-id encodings, its equality rules, Language lookup by stored id,
 * and the sync flags that markModified and prepareForInsert change. Every test builds plain model
 * objects with no database or Android runtime.
 */
package app.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class ModelRulesTest {

    @Test
    public void tagIdsRoundTripThroughTheHashForm() {
        Word word = new Word();
        // Mixed input: a Long, a padded string, a blank and a null; values are trimmed, blanks and
        // nulls dropped, and each remaining id is wrapped in '#', giving "#3##5#".
        word.setTagIds(Arrays.asList(3L, " 5 ", "", null));
        assertEquals("#3##5#", word.tags);
        assertArrayEquals(new String[] {"3", "5"}, word.getTagIds());
        assertArrayEquals(new String[] {"#3#", "#5#"}, word.getTagArray());
        // An empty tags string makes both getters return null rather than an empty array.
        word.tags = "";
        assertNull(word.getTagIds());
        assertNull(word.getTagArray());
    }

    @Test
    public void relatedIdsAreAddedOnce() {
        Word word = new Word();
        assertFalse(word.hasRelatedIds());
        word.addRelatedId(7);
        // The second add of 7 is ignored, so the ids stay in first-added order: 7, 9.
        word.addRelatedId(7);
        word.addRelatedId(9);
        assertArrayEquals(new String[] {"7", "9"}, word.getRelatedIds());
    }

    @Test
    public void wordsWithTheSameIdAndNameAreOneMapKey() {
        Word a = new Word();
        a.id = 4;
        a.name = "house";
        Word b = new Word();
        b.id = 4;
        b.name = "house";
        // Words with the same id and name are equal and hash alike, so the second put replaces the
        // first value instead of adding a key.
        HashMap<Word, Integer> counts = new HashMap<>();
        counts.put(a, 1);
        counts.put(b, 2);
        assertEquals(1, counts.size());
        // A different name alone is enough to make the two words unequal.
        b.name = "home";
        assertFalse(a.equals(b));
    }

    @Test
    public void languagesAreFoundByTheirStoredId() {
        assertEquals(Language.GERMAN, Language.fromId(41));
        // An id that matches no language gives null, not an exception.
        assertNull(Language.fromId(-1));
    }

    @Test
    public void syncStateFollowsTheServerColumns() {
        Word word = new Word();
        word.id = 12;
        word.srvId = 100L;
        word.waitSend = false;
        assertTrue(word.isUploaded());
        // A word with a server id and waitSend false counts as uploaded; markModified flips it to
        // pending upload.
        word.markModified();
        assertTrue(word.isUploadPending());
        assertFalse(word.isUploaded());
        // Preparing for insert resets the local id to 0 and drops the server id, so the row is
        // stored as new.
        word.prepareForInsert();
        assertEquals(0L, word.id);
        assertNull(word.srvId);
    }
}
