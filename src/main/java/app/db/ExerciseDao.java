/*
 * Stores the answers given in trainings in the Excersise table and reads them back as CardDraft
 * objects. fromCursor is the one place that maps a row to an object by column position; read uses
 * it, and other code can reach it through readExercises. values gives the reverse mapping for
 * writes. Besides BaseDao's generic query and insert, the class counts a user's answers, lists
 * answers in a time window and tallies right answers per word and training mode, each raw query
 * run under lock()/unlock().
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import app.model.CardDraft;
import app.model.Dictionary2;

/** The Excersise table: one row an answer given in a training (mode, word, right or wrong, date). */
public class ExerciseDao extends BaseDao {
    static final String[] COLUMNS = {"id", "dictionary_id", "word_id", "mode", "correct", "no_hints", "is_new",
            "group_id", "ord", "date", "user_srv_id", "srv_id", "wait_send", "srv_last_modif"};

    public ExerciseDao(DatabaseManager manager, Context context) {
        super(manager, context, -1, "Excersise", COLUMNS);
    }

    @Override
    ArrayList read(Cursor cursor) {
        return readExercises(cursor);
    }

    public static ArrayList readExercises(Cursor cursor) {
        ArrayList exercises = new ArrayList<>();
        while (cursor.moveToNext()) {
            exercises.add(fromCursor(cursor));
        }
        return exercises;
    }

    /** The exercise at the cursor's current row. */
    public static CardDraft fromCursor(Cursor cursor) {
        CardDraft exercise = new CardDraft();
        exercise.id = cursor.getLong(0);
        // A NULL dictionary_id is read as 0. The flags below are true only for the stored value 1,
        // so any other value reads as false.
        exercise.dictionaryId = cursor.isNull(1) ? 0L : cursor.getLong(1);
        exercise.wordId = cursor.getLong(2);
        exercise.mode = cursor.getInt(3);
        exercise.correct = cursor.getInt(4) == 1;
        exercise.noHints = cursor.getInt(5) == 1;
        exercise.isNew = cursor.getInt(6) == 1;
        exercise.groupId = cursor.getLong(7);
        exercise.order = cursor.getInt(8);
        exercise.date = cursor.getLong(9);
        // Sync fields start at index 10, the position of user_srv_id in COLUMNS.
        readSync(exercise, cursor, 10);
        return exercise;
    }

    @Override
    ContentValues values(Dictionary2 row) {
        CardDraft exercise = (CardDraft) row;
        ContentValues values = new ContentValues();
        values.put("dictionary_id", exercise.dictionaryId);
        values.put("word_id", exercise.wordId);
        values.put("mode", exercise.mode);
        values.put("correct", exercise.correct ? 1 : 0);
        values.put("no_hints", exercise.noHints ? 1 : 0);
        values.put("is_new", exercise.isNew ? 1 : 0);
        values.put("group_id", exercise.groupId);
        values.put("ord", exercise.order);
        values.put("date", exercise.date);
        return values;
    }

    /** Inserts the exercises as they are (already marked by the caller). */
    public void insertAll(List exercises) {
        for (Object exercise : exercises) {
            // Each element must be a CardDraft or the cast throws. Rows are inserted one call at a
            // time, in list order.
            insert((CardDraft) exercise, false);
        }
    }

    /** Number of the current user's exercises of the dictionary (of all when dictionaryId < 1). */
    public int countByDictionary(long dictionaryId) {
        // A dictionaryId of 0 or below drops the dictionary condition, so countByDictionary(0)
        // counts all of the user's exercises.
        String where = userFilter(null, app.ui.handlers.Dimens.getUserSrvId())
                + (dictionaryId > 0 ? " AND dictionary_id = " + dictionaryId : "");
        lock();
        try {
            Cursor cursor = DatabaseManager.database.rawQuery("SELECT COUNT(*) FROM Excersise WHERE " + where, null);
            // An empty cursor gives 0. The cursor is closed before the finally block releases the
            // lock.
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            return count;
        } finally {
            unlock();
        }
    }

    /** Exercises of the dictionary (of all when null) done from time from to time to, oldest first. */
    public ArrayList getEntriesBetween(Long dictionaryId, long from, long to) {
        // Both ends are inclusive: with from = 100 and to = 200, rows dated 100 and 200 are both
        // taken. A null or non-positive dictionaryId leaves the dictionary filter off.
        String where = "date >= ? AND date <= ?" + (dictionaryId != null && dictionaryId > 0
                ? " AND dictionary_id = " + dictionaryId : "");
        return query(where, new String[]{String.valueOf(from), String.valueOf(to)}, "date");
    }

    /**
     * 16 counters a word: [mode] right answers in that training mode (0-7), [8 + mode] right
     * answers given there without hints.
     */
    public HashMap<Long, int[]> getProgressStats(Long userSrvId, Collection wordIds) {
        HashMap<Long, int[]> stats = new HashMap<>();
        if (wordIds == null || wordIds.isEmpty()) {
            return stats;
        }
        // Every requested id first gets a zeroed array, so words with no right answers still
        // appear with all counters at 0.
        for (Object id : wordIds) {
            stats.put((Long) id, new int[16]);
        }
        // The collection's text form becomes the SQL list; for example, [3, 7] turns into (3, 7).
        String idList = wordIds.toString().replace("[", "(").replace("]", ")");
        lock();
        try {
            // Only right answers in modes 0-7 are counted, which keeps mode within the 16-slot
            // array. SUM(no_hints) counts the rows stored with no_hints 1.
            Cursor cursor = DatabaseManager.database.rawQuery("SELECT word_id, mode, COUNT(*), SUM(no_hints)"
                    + " FROM Excersise WHERE correct = 1 AND mode >= 0 AND mode < 8 AND word_id IN " + idList
                    + " GROUP BY word_id, mode", null);
            while (cursor.moveToNext()) {
                // The key is looked up as a boxed long, matching the Long keys put above. Every
                // returned word_id comes from wordIds, so the lookup finds an array.
                int[] counters = stats.get(cursor.getLong(0));
                int mode = cursor.getInt(1);
                // For word 3 with three right answers in mode 2, two of them without hints, this
                // sets counters[2] = 3 and counters[10] = 2.
                counters[mode] = cursor.getInt(2);
                counters[8 + mode] = cursor.getInt(3);
            }
            cursor.close();
        } finally {
            unlock();
        }
        return stats;
    }

    public void deleteByWord(long wordId) {
        lock();
        try {
            // The condition is only word_id, so this removes the word's exercises for every user
            // and dictionary.
            DatabaseManager.database.delete(tableName, "word_id = ?", new String[]{String.valueOf(wordId)});
        } finally {
            unlock();
        }
    }
}
