/*
 * Robolectric tests of the DAO rules, run through the app's DatabaseManager. Before each test the
 * static database is reopened and one German dictionary is inserted. addWord puts words into that
 * dictionary through insertWord. The tests check name lookups, rate clamping, whole-id tag
 * matching and cascading deletes, each starting from that single dictionary.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialogs.AppContext;
import app.model.Dictionary;
import app.model.Language;
import app.model.Tag;
import app.model.Word;

/** The DAO rules the word jobs rest on, through the DatabaseManager the app uses. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {
    private DatabaseManager db;
    private Dictionary dictionary;

    @Before
    public void addDictionary() {
        db = AppContext.get().getDatabaseManager();
        // the database is static: the one a former test left open is closed, this test's file opened
        db.refresh(null);
        dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        // The id returned by insert is kept because every word and tag below points at it.
        dictionary.id = db.getHashTable().insert(dictionary, true);
    }

    private Word addWord(String name, int rate, Tag tag) {
        Word word = new Word();
        word.name = name;
        word.translation = name + "-t";
        word.dictionaryId = dictionary.id;
        word.rate = rate;
        if (tag != null) {
            // Tag ids are stored as strings, so tag id 12 becomes "12".
            word.setTagIds(new String[]{tag.id + ""});
        }
        // The returned id replaces the word's initial 0 so that tests can read the row back.
        word.id = db.getMetaTable().insertWord(word, true, true);
        return word;
    }

    @Test
    public void wordsAreFoundByTheirNameInTheirDictionary() {
        addWord("Haus", 0, null);
        // getHashTable holds dictionaries, so the single row counted here is the dictionary, not
        // the word.
        assertEquals(1, db.getHashTable().getAll().size());
        assertEquals(1, db.getMetaTable().getByDictionary(dictionary.id).size());
        // the name is matched against LOWER(name): a duplicate of "Haus" is found by "haus"
        assertEquals(1, db.getMetaTable().countByName(dictionary.id, "haus"));
        assertEquals("Haus", ((Word) db.getMetaTable().getByName(dictionary.id, "haus").get(0)).name);
        // Another dictionary id finds nothing, even for the same name.
        assertEquals(0, db.getMetaTable().countByName(dictionary.id + 1, "haus"));
        // An empty name gives -1, not 0.
        assertEquals(-1, db.getMetaTable().countByName(dictionary.id, ""));
    }

    @Test
    public void ratesStayBetween0And100AndLearnedWordsStayAt100() {
        Word word = addWord("Baum", 150, null);
        // The word was inserted at 150 and reads back as 100, so rates are clamped on insert.
        assertEquals(100, db.getMetaTable().getById(word.id).rate);
        // A negative rate is clamped up to 0.
        db.getMetaTable().setRate(word, -20);
        assertEquals(0, db.getMetaTable().getById(word.id).rate);
        db.getMetaTable().setClosedAll(Collections.singletonList(db.getMetaTable().getById(word.id)), true);
        Word closed = db.getMetaTable().getById(word.id);
        // Once closed, a setRate of 30 still leaves the rate at 100.
        db.getMetaTable().setRate(closed, 30);
        assertEquals(100, db.getMetaTable().getById(word.id).rate);
        // With these arguments the closed word at rate 100 is not counted in the range.
        assertEquals(0, db.getMetaTable().countByRateRange(dictionary.id, null, 0, 100, false));
        // insert, setRate, close and setRate again: each rate change is recorded
        assertEquals(4, db.getNodeTable().count(null));
    }

    @Test
    public void aTagMatchesOnlyWordsWithItsWholeId() {
        // Twelve tags make ids 1 and 12 both exist. They share the digit 1, so a substring match
        // would let tag 1 find the word tagged 12.
        Tag[] tags = new Tag[12];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = new Tag();
            tags[i].name = "tag" + i;
            tags[i].dictionaryId = dictionary.id;
            tags[i].id = db.getCountTable().insert(tags[i], true);
        }
        Word one = addWord("eins", 0, tags[0]);
        addWord("zwölf", 0, tags[11]);
        // This relies on the first tag in a fresh database getting id 1.
        assertEquals(1, tags[0].id);
        assertEquals(1, db.getMetaTable().countByTag(dictionary.id, 1));
        // Each id matches only its own word: ids 1 and 12 each count exactly 1.
        assertEquals(1, db.getMetaTable().countByTag(dictionary.id, 12));
        ArrayList withTag = db.getMetaTable().getByDictionaryAndTag(dictionary.id, 1);
        assertEquals(one.id, ((Word) withTag.get(0)).id);
        // Adding a word with the tag stamps the tag's lastAddToWord, the value TagComparator sorts
        // by.
        assertTrue(((Tag) db.getCountTable().findById(1L)).lastAddToWord > 0);
        db.getMetaTable().removeTagFromWords(1, withTag, true);
        assertEquals(0, db.getMetaTable().countByTag(dictionary.id, 1));
    }

    @Test
    public void deletingRemovesTheWordThenTheDictionaryWithItsRows() {
        Tag tag = new Tag();
        tag.name = "Natur";
        tag.dictionaryId = dictionary.id;
        tag.id = db.getCountTable().insert(tag, true);
        Word word = addWord("Wald", 0, tag);
        addWord("Feld", 0, tag);
        // The two inserts made two rate records; deleting Wald leaves only Feld's.
        db.getMetaTable().deleteWord(word.id, AppContext.get(), true);
        assertNull(db.getMetaTable().getById(word.id));
        assertEquals(1, db.getNodeTable().count(null));
        // Deleting the dictionary also removes its remaining word, its tag and its rate records.
        db.getHashTable().delete(dictionary.id, AppContext.get(), true);
        assertEquals(0, db.getHashTable().count());
        assertEquals(0, db.getMetaTable().getAll(null).size());
        assertEquals(0, db.getCountTable().count(null));
        assertEquals(0, db.getNodeTable().count(null));
    }
}
