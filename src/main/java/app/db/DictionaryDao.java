/*
 * Maps Dictionary objects to rows of the Dictionary table and back, on top of BaseDao's generic
 * query, count and insert helpers. read turns cursor rows into Dictionary objects by column
 * position, and values supplies the table's own columns for writes. The public methods scope reads
 * to a user's server id through userFilter. Writes run under the shared lock()/unlock() pair, and
 * delete also removes everything tied to the dictionary in the other tables inside one
 * transaction.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.dialogs.AppContext;
import app.model.Dictionary;
import app.model.Dictionary2;
import app.ui.handlers.Dimens;

/** The Dictionary table: one row a dictionary of the user. */
public class DictionaryDao extends BaseDao {
    static final String[] COLUMNS = {"id", "language_id", "type", "position", "progress", "tts_locale", "vlk",
            "user_srv_id", "srv_id", "wait_send", "srv_last_modif"};
    /** Tables whose rows belong to a dictionary, by the column that names it. */
    static final String[][] CHILD_TABLES = {{"Word", "dictionary_id"}, {"Tags", "dictionary_id"},
            {"WordPackage", "dictionary_id"}, {"Image", "dictionary_id"}, {"Excersise", "dictionary_id"},
            {"WordRateChange", "dict_id"}, {"VoiceSupp", "d_id"}};

    public DictionaryDao(DatabaseManager manager, Context context) {
        super(manager, context, -1, "Dictionary", COLUMNS);
    }

    @Override
    ArrayList read(Cursor cursor) {
        ArrayList dictionaries = new ArrayList<>();
        while (cursor.moveToNext()) {
            Dictionary dictionary = new Dictionary();
            dictionary.id = cursor.getLong(0);
            dictionary.languageId = cursor.getInt(1);
            dictionary.type = cursor.getInt(2);
            dictionary.position = cursor.getInt(3);
            dictionary.progress = cursor.getInt(4);
            dictionary.ttsLocale = cursor.getString(5);
            dictionary.voiceLangKey = cursor.getString(6);
            readSync(dictionary, cursor, 7);
            dictionaries.add(dictionary);
        }
        return dictionaries;
    }

    @Override
    ContentValues values(Dictionary2 row) {
        Dictionary dictionary = (Dictionary) row;
        ContentValues values = new ContentValues();
        values.put("language_id", dictionary.languageId);
        values.put("type", dictionary.type);
        values.put("position", dictionary.position);
        values.put("progress", dictionary.progress);
        values.put("tts_locale", dictionary.ttsLocale);
        values.put("vlk", dictionary.voiceLangKey);
        return values;
    }

    /** The current user's dictionaries in list order. */
    public ArrayList getAll() {
        // Ties in position are broken by id, giving a stable order for dictionaries saved with the
        // same position.
        return query(userFilter(null, Dimens.getUserSrvId()), null, "position, id");
    }

    public int count() {
        return count(Dimens.getUserSrvId());
    }

    /** The dictionary when it belongs to the user, else null. */
    public Dictionary findUserDictionary(Long userSrvId, long dictionaryId) {
        // The id is bound as a parameter. Only the first matching row is used, and an empty result
        // yields null.
        ArrayList rows = query("id = ? AND " + userFilter(null, userSrvId), new String[]{String.valueOf(dictionaryId)},
                null);
        return rows.isEmpty() ? null : (Dictionary) rows.get(0);
    }

    public void setSelected(long id, AppContext context, boolean selected) {
        ContentValues values = new ContentValues();
        values.put("selected", selected ? 1 : 0);
        lock();
        try {
            DatabaseManager.database.update(tableName, values, "id = ?", new String[]{String.valueOf(id)});
        } finally {
            unlock();
        }
    }

    /**
     * Deletes the dictionary with its words, tags, packages, images, exercises, rate changes and
     * voices; with addPending the server is told when it had the dictionary.
     */
    public void delete(long id, AppContext context, boolean addPending) {
        // Loaded before any row is removed, so the pending item built after the deletion still has
        // the dictionary's data.
        Dictionary dictionary = findById(id);
        String[] args = {String.valueOf(id)};
        lock();
        DatabaseManager.beginTransaction();
        try {
            // Voice rows are found through Word, so they must be deleted before the Word rows.
            // Afterwards the subquery would match nothing and the voices would stay.
            DatabaseManager.database.delete("Voice", "w_id IN (SELECT id FROM Word WHERE dictionary_id = ?)", args);
            for (String[] child : CHILD_TABLES) {
                DatabaseManager.database.delete(child[0], child[1] + " = ?", args);
            }
            DatabaseManager.database.delete(tableName, "id = ?", args);
        } finally {
            // The transaction is closed before the lock is released, the reverse of the order in
            // which they were taken.
            DatabaseManager.commitTransaction();
            unlock();
        }
        if (addPending) {
            manager.getDateTable().add(ImageUtils.toPendingItem(dictionary, 1));
        }
    }

    /** Stores a new learning progress for the dictionary. */
    public void update(Dictionary dictionary, int progress) {
        // The passed object is also updated in memory. Only the progress column is written, so the
        // other stored columns stay as they are.
        dictionary.progress = progress;
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        lock();
        try {
            DatabaseManager.database.update(tableName, values, "id = ?", new String[]{String.valueOf(dictionary.id)});
        } finally {
            unlock();
        }
    }
}
