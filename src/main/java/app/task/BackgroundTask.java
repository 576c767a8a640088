/*
 * Runs one database job chosen by kind, reading its inputs from subject and value and writing the
 * results straight back into the adapters, activities and models it was given. The constructor
 * used matters: only the second and third set db, and kind 17 reads db, so it needs the dictionary
 * constructor; the AMain constructor gives kind -1, which the switch ignores. Kinds 4 and 14 share
 * filter, and kind 6 looks up the training's Difficulty through difficulty.
 */
package app.task;

import android.content.ContentValues;

import com.torrefen.AMain;
import com.torrefen.ATrain3;
import com.torrefen.ATrainSelect;
import com.torrefen.AWordSelect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.CardDraft;
import app.model.Dictionary;
import app.model.Difficulty;
import app.model.Tag;
import app.model.Word;
import app.ui.handlers.MainListAdapter;
import app.ui.handlers.SelectAdapter;
import app.util.AppUtils;

import org.apache.xmlbeans.impl.values.a_2;

/**
 * Database jobs picked by kind. 4 and 14 fill the word lists of AMain and AWordSelect from the
 * search text (words and #tags); 5, 7, 8 and 10 flip the learned state of a training's word; 6
 * records a right pair of the matching training; 9 stores a listening card's answer; 11 turns
 * ATrainSelect's tag names into tags; 17 recomputes a dictionary's progress. Kinds 1, 2 and 13
 * and the AMain first-run job do nothing: no caller shows what they are for.
 */
public final class BackgroundTask extends Task2 {
    public final int kind;
    public final Object subject;
    public final Object value;
    public final DatabaseManager db;

    /**
     * Leaves db null, so it suits every kind except 17.
     */
    public BackgroundTask(int kind, Object subject, Object value) {
        super(kind);
        this.kind = kind;
        this.subject = subject;
        this.value = value;
        this.db = null;
    }

    public BackgroundTask(DatabaseManager db, Dictionary dictionary, int kind, boolean unused) {
        super(kind);
        this.kind = kind;
        this.subject = dictionary;
        this.value = null;
        this.db = db;
    }

    public BackgroundTask(AMain main, DatabaseManager db, AppContext appContext) {
        super(-1);
        this.kind = -1;
        this.subject = main;
        this.value = appContext;
        this.db = db;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                MainListAdapter adapter = (MainListAdapter) subject;
                Dictionary dictionary = adapter.main.getCurrentDictionary();
                // With no current dictionary the word list is empty, and filter runs with
                // dictionary id 0.
                List words = dictionary == null ? new ArrayList()
                        : adapter.main.getDataManager().getMetaTable().getByDictionary(dictionary.id);
                adapter.items = filter(adapter.main.getDataManager(), dictionary == null ? 0 : dictionary.id,
                        words, (String) value);
                // The footer row ("show learned words") is shown under a non-empty list; learned
                // words are left out until it is tapped.
                adapter.hasExtra = adapter.items.size() > 0;
                // hasExtra is set before learned words are removed, so a list made only of learned
                // words ends up empty but keeps its footer. While AMain.launchFlag is set, learned
                // words stay in the list.
                if (!AMain.launchFlag) adapter.items.removeIf(word -> ((Word) word).closed);
                break;
            }
            case 14: {
                SelectAdapter adapter = (SelectAdapter) subject;
                AWordSelect select = adapter.selectActivity;
                // Unlike kind 4, learned words are never removed here, and the dictionary id comes
                // from AWordSelect's current selection.
                adapter.items = filter(select.getDatabaseHelper(), select.getSelectedDictionaryId(),
                        select.getDatabaseHelper().getMetaTable().getByDictionary(select.getSelectedDictionaryId()), (String) value);
                adapter.showFooter = adapter.items.size() > 0;
                break;
            }
            case 5:
            case 7:
            case 8:
            case 10: {
                Word word = (Word) value;
                // The new state is the opposite of the in-memory word's: a learned word becomes
                // not learned with rate 50, and a word that is not learned becomes learned with
                // rate 100. The table is written before the object is changed.
                boolean closed = !word.closed;
                DatabaseManager manager = AppContext.get().getDatabaseManager();
                manager.getMetaTable().setClosedAll(Collections.singletonList(word), closed);
                word.closed = closed;
                word.rate = closed ? 100 : 50;
                break;
            }
            case 6: {
                ATrain3 train = (ATrain3) subject;
                Word word = (Word) value;
                CardDraft draft = new CardDraft();
                draft.date = a_2.i();
                draft.dictionaryId = train.getCurrentId();
                draft.correct = true;
                draft.mode = train.trainType;
                draft.wordId = word.id;
                // subject must be the ATrain3 and value the matched Word; the answer row is stored
                // as correct, with the training's dictionary and mode.
                train.getDataStore().getFileStore().insert(draft, true);
                train.getDataStore().getMetaTable().updateLevel(word, train.getController());
                // A right pair raises the rate by the step a wrong pair lowers it.
                int rate = word.rate - difficulty(train).rate3;
                train.getDataStore().getMetaTable().setRate(word, rate);
                word.rate = rate;
                // The pair is matched: its words take no more taps and the next pair starts anew.
                train.l1.add(word.id);
                train.w1 = null;
                train.w2 = null;
                break;
            }
            case 9: {
                AppContext.get().getDatabaseManager().getFileStore().insert((CardDraft) value, true);
                // The card is then among the session's entries, so it is recorded once.
                ((app.ui.handlers.CardPageView) subject).activity.progressEntries.add(new app.items.CardCache(((CardDraft) value).wordId, 0, 0));
                break;
            }
            case 11: {
                ATrainSelect select = (ATrainSelect) subject;
                ArrayList tags = (ArrayList) value;
                // Tag names that have no tag in the training's dictionary are skipped; found tags
                // are appended to the caller's list in value, which must be an ArrayList.
                for (Object name : select.selectedTags) {
                    Tag tag = select.getDatabase().getCountTable().findByName(select.dictionaryId, (String) name);
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
                break;
            }
            case 17: {
                Dictionary dictionary = (Dictionary) subject;
                List words = db.getMetaTable().getByDictionary(dictionary.id);
                int sum = 0;
                for (Object word : words) {
                    sum += ((Word) word).rate;
                }
                // Progress is the integer mean of the word rates: rates 100, 50 and 0 give 50,
                // rates 100 and 51 give 75 after truncation, and an empty dictionary gives 0
                // without dividing.
                dictionary.progress = words.size() == 0 ? 0 : sum / words.size();
                ContentValues values = new ContentValues();
                values.put("progress", dictionary.progress);
                // Only the progress column of the row with this id changes; the id is passed as a
                // bound argument.
                DatabaseManager.database.update("Dictionary", values, "id = ?", new String[]{String.valueOf(dictionary.id)});
                break;
            }
            default:
                break;
        }
    }

    /**
     * Finds the Difficulty whose level equals AppUtils.getSdlVersion for the training; when none
     * matches, VERY_EASY is used.
     */
    private static Difficulty difficulty(ATrain3 train) {
        int level = AppUtils.getSdlVersion(train);
        for (Difficulty item : Difficulty.values()) {
            if (item.level == level) {
                return item;
            }
        }
        return Difficulty.VERY_EASY;
    }

    /**
     * The words whose name or translation holds the text of query, and which carry every tag
     * named "#name" in it. A null or empty query keeps every word.
     */
    private static ArrayList filter(DatabaseManager manager, long dictionaryId, List words, String query) {
        ArrayList result = new ArrayList();
        if (words == null) {
            return result;
        }
        StringBuilder text = new StringBuilder();
        ArrayList<String> tagKeys = new ArrayList<>();
        if (query != null) {
            // Splitting the trimmed query on runs of whitespace turns an empty query into one
            // empty part, which both branches skip.
            for (String part : query.trim().split("\\s+")) {
                // A part counts as a tag only when something follows the hash, so a lone # is
                // searched as ordinary text.
                if (part.startsWith("#") && part.length() > 1) {
                    Tag tag = manager.getCountTable().findByName(dictionaryId, part.substring(1));
                    // An unknown tag name still adds a null key, which then fails every word, so
                    // the result is empty.
                    tagKeys.add(tag == null ? null : "#" + tag.id + "#");
                } else if (part.length() > 0) {
                    // Text parts are lowercased and rejoined with single spaces, so "big   cat"
                    // searches for "big cat" as one substring, not as two separate words.
                    text.append(text.length() > 0 ? " " : "").append(part.toLowerCase());
                }
            }
        }
        String needle = text.toString();
        for (Object item : words) {
            Word word = (Word) item;
            // An empty needle keeps every word before the tag test; the name and the translation
            // are both lowercased, so case does not matter.
            boolean keep = needle.length() == 0
                    || (word.name != null && word.name.toLowerCase().contains(needle))
                    || (word.translation != null && word.translation.toLowerCase().contains(needle));
            for (String key : tagKeys) {
                // Tags are stored as #id# runs in word.tags, for example #3##7#, and the
                // delimiters keep key #3# from matching #13#.
                keep = keep && key != null && word.tags != null && word.tags.contains(key);
            }
            if (keep) {
                result.add(word);
            }
        }
        return result;
    }
}
