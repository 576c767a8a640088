/*
 * Maps one SQLite table to model rows. The kind chooses the table, its column list and the reader
 * that turns cursor rows into Tag, Word or WordPackage objects. Every database call goes through
 * lock(), which takes this DAO's ReentrantLock and opens the database, and each call releases the
 * lock in finally. Four sync columns (user_srv_id, srv_id, wait_send, srv_last_modif) let the sync
 * find new, changed and server-sent rows, and most reads filter on the current user through
 * userFilter. Local writes mark rows to be sent; applyItem and removeSynced store what the server
 * sent without marking it.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import app.dialogs.AppContext;
import app.parse.LinkItem;
import app.parse.ParsedItem;
import app.model.Dictionary2;
import app.model.Tag;
import app.model.WordPackage;
import app.ui.handlers.Dimens;

/**
 * Base of the table DAOs: the table lock, the user and sync conditions and sync columns. As its
 * own class it is the DAO of the table its kind names: 0 Tags, 1 Word, 2 WordPackage.
 */
public class BaseDao {
    /**
     * Indexed by kind, so the public constructor accepts only kinds 0 to 2.
     */
    static final String[] TABLE_NAMES = {"Tags", "Word", "WordPackage"};
    /**
     * The order matters: readTags reads by position, and positions 6 to 9 are the sync block that
     * readSync expects.
     */
    static final String[] TAG_COLUMNS = {"id", "name", "dictionary_id", "created_at", "last_add_to_word",
            "open_share", "user_srv_id", "srv_id", "wait_send", "srv_last_modif"};
    /**
     * The same rule holds here: readPackages reads by position, and the sync block starts at 14.
     */
    static final String[] PACKAGE_COLUMNS = {"id", "dictionary_id", "package_id", "number", "name", "title",
            "difficulty", "word_count", "max_word_count", "total", "last_modification", "timestamp", "reg", "pkey",
            "user_srv_id", "srv_id", "wait_send", "srv_last_modif"};
    public final DatabaseManager manager;
    public final Context context;
    public final int kind;
    public String tableName;
    public String[] columns;
    public int maxRate;
    public int pageSize = 200;
    /**
     * There is one lock per DAO object, so two DAO objects over the same table do not exclude each
     * other.
     */
    private final ReentrantLock tableLock = new ReentrantLock();

    public BaseDao(DatabaseManager manager, Context context, int kind) {
        // Kind 1 gets no column list here, and a null list makes SQLiteDatabase.query return every
        // column.
        this(manager, context, kind, TABLE_NAMES[kind], kind == 0 ? TAG_COLUMNS : kind == 2 ? PACKAGE_COLUMNS : null);
    }

    BaseDao(DatabaseManager manager, Context context, int kind, String tableName, String[] columns) {
        this.manager = manager;
        this.context = context;
        this.kind = kind;
        this.tableName = tableName;
        this.columns = columns;
    }

    /** Opens the database if needed and holds this table until unlock. */
    public final void lock() {
        // The lock is taken before the open, so the open runs while this DAO is held. Because the
        // lock is reentrant, a thread that already holds it may call lock again, but each lock
        // call needs its own unlock.
        tableLock.lock();
        manager.openDatabase();
    }

    public final void unlock() {
        // It must be called by the thread that locked, once per lock(), or ReentrantLock throws
        // IllegalMonitorStateException.
        tableLock.unlock();
    }

    public final boolean isInUse() {
        // This is true while any thread holds the lock, not only the calling thread.
        return tableLock.isLocked();
    }

    /** Doubles quotes so the text can stand inside '...' in SQL. */
    public static String escape(String text) {
        // For example, O'Neil becomes O''Neil.
        return text == null ? "" : text.replace("'", "''");
    }

    public static int normalizeRate(int rate) {
        // Clamps to the range 0 to 100: 150 gives 100 and -5 gives 0.
        return Math.max(0, Math.min(100, rate));
    }

    /** The condition that limits rows to one user's: "alias.user_srv_id = 5" or "... IS NULL". */
    public static String userFilter(String alias, Long userSrvId) {
        String column = alias == null ? "user_srv_id" : alias + ".user_srv_id";
        return userSrvId == null ? column + " IS NULL" : column + " = " + userSrvId;
    }

    /** Rows of the user that the server has never received. */
    public String whereNew(Long userSrvId) {
        // For user 7 this gives "user_srv_id = 7 AND srv_id IS NULL"; for no user it gives
        // "user_srv_id IS NULL AND srv_id IS NULL".
        return userFilter(null, userSrvId) + " AND srv_id IS NULL";
    }

    /** Rows of the user known to the server with a change waiting to be sent. */
    public String whereChanged(Long userSrvId) {
        // wait_send = 1 picks rows edited after their last send; rows the server has never had are
        // left to whereNew.
        return userFilter(null, userSrvId) + " AND srv_id IS NOT NULL AND wait_send = 1";
    }

    /**
     * Puts wait_send; with withUser also the row's user (the current one when it has none), with
     * withServer also srv_id and srv_last_modif.
     */
    public void putSyncValues(ContentValues values, Dictionary2 row, boolean withUser, boolean withServer) {
        if (withUser) {
            // A row without an owner takes the signed-in user from Dimens, so rows written while
            // signed in are owned.
            values.put("user_srv_id", row.userSrvId != null ? row.userSrvId : Dimens.getUserSrvId());
        }
        if (withServer) {
            values.put("srv_id", row.srvId);
            values.put("srv_last_modif", row.srvLastModif);
        }
        // This is always written; a null waitSend counts as false and stores 0.
        values.put("wait_send", row.waitSend != null && row.waitSend ? 1 : 0);
    }

    static void readSync(Dictionary2 row, Cursor cursor, int first) {
        // first is the position of user_srv_id, and the next three must be srv_id, wait_send and
        // srv_last_modif in that order. Null ids stay null, and a null wait_send reads as false.
        row.userSrvId = cursor.isNull(first) ? null : cursor.getLong(first);
        row.srvId = cursor.isNull(first + 1) ? null : cursor.getLong(first + 1);
        row.waitSend = !cursor.isNull(first + 2) && cursor.getInt(first + 2) == 1;
        row.srvLastModif = cursor.isNull(first + 3) ? null : cursor.getLong(first + 3);
    }

    /** Gives the rows made before sign-in (no user) to the user. */
    public void updateUser(Long userSrvId) {
        ContentValues values = new ContentValues();
        values.put("user_srv_id", userSrvId);
        lock();
        try {
            // Only ownerless rows change; rows that already belong to a user keep their owner.
            DatabaseManager.database.update(tableName, values, "user_srv_id IS NULL", null);
        } finally {
            unlock();
        }
    }

    /** Number of the user's rows in this table. */
    public int count(Long userSrvId) {
        lock();
        try {
            Cursor cursor = DatabaseManager.database.rawQuery(
                    "SELECT COUNT(*) FROM " + tableName + " WHERE " + userFilter(null, userSrvId), null);
            // An empty cursor gives 0, and the cursor is closed before the finally releases the
            // lock.
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            return count;
        } finally {
            unlock();
        }
    }

    ArrayList query(String selection, String[] args, String orderBy) {
        lock();
        try {
            Cursor cursor = DatabaseManager.database.query(tableName, columns, selection, args, null, null, orderBy);
            // The rows are read while the lock is still held, because the cursor reads from the
            // database as it moves.
            ArrayList rows = read(cursor);
            cursor.close();
            return rows;
        } finally {
            unlock();
        }
    }

    /** The rows of a cursor over this table's columns. */
    ArrayList read(Cursor cursor) {
        // Kind 2 reads packages, kind 1 reads words and any other kind reads tags; BatchWriter
        // overrides this method for its own tables.
        return kind == 2 ? readPackages(cursor) : kind == 1 ? WordDao.readWords(cursor) : readTags(cursor);
    }

    public static ArrayList readTags(Cursor cursor) {
        ArrayList tags = new ArrayList<>();
        while (cursor.moveToNext()) {
            Tag tag = new Tag();
            tag.id = cursor.getLong(0);
            tag.name = cursor.getString(1);
            tag.dictionaryId = cursor.getLong(2);
            // A null date reads as 0, and a null open_share counts as false.
            tag.createdAt = cursor.isNull(3) ? 0L : cursor.getLong(3);
            tag.lastAddToWord = cursor.isNull(4) ? 0L : cursor.getLong(4);
            tag.openShare = !cursor.isNull(5) && cursor.getInt(5) == 1;
            readSync(tag, cursor, 6);
            tags.add(tag);
        }
        return tags;
    }

    public static ArrayList readPackages(Cursor cursor) {
        ArrayList packages = new ArrayList<>();
        while (cursor.moveToNext()) {
            WordPackage pack = new WordPackage();
            pack.id = cursor.getLong(0);
            pack.dictionaryId = cursor.getLong(1);
            pack.packageId = cursor.getLong(2);
            pack.number = cursor.getInt(3);
            pack.name = cursor.getString(4);
            pack.title = cursor.getString(5);
            pack.difficulty = cursor.getInt(6);
            // word_count and total keep a null as null.
            pack.wordCount = cursor.isNull(7) ? null : cursor.getInt(7);
            pack.maxWordCount = cursor.getInt(8);
            pack.total = cursor.isNull(9) ? null : cursor.getInt(9);
            pack.lastModification = cursor.getLong(10);
            pack.timestamp = cursor.getLong(11);
            pack.reg = cursor.getLong(12);
            pack.key = cursor.getString(13);
            readSync(pack, cursor, 14);
            packages.add(pack);
        }
        return packages;
    }

    /** The user's rows of this table; the Word DAO gives words. */
    public ArrayList getAll(Long userSrvId) {
        // No order is given, so the rows come in whatever order the database returns them.
        return query(userFilter(null, userSrvId), null, null);
    }

    /** Rows of one dictionary for the current user, tags by name. */
    public List getByDictionary(long dictionaryId) {
        // Tags come sorted by name; the other kinds have no set order.
        return query("dictionary_id = ? AND " + userFilter(null, Dimens.getUserSrvId()),
                new String[]{String.valueOf(dictionaryId)}, kind == 0 ? "name" : null);
    }

    /** The row with this id (a Tag, Word or WordPackage by kind), or null. */
    public <T> T findById(Long id) {
        // A null id returns null without touching the database.
        if (id == null) {
            return null;
        }
        ArrayList rows = query("id = ?", new String[]{String.valueOf(id)}, null);
        // The cast is unchecked, so the caller's T must match this DAO's kind, or the assignment
        // at the call site fails with ClassCastException.
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /** Rows of the dictionary with this name, ignoring case, for the current user. */
    public ArrayList findAllByName(long dictionaryId, String name) {
        // LOWER on both sides lets 'Verb' match 'verb', and the name is bound as an argument
        // rather than pasted into the SQL.
        return query("LOWER(name) = LOWER(?) AND dictionary_id = ? AND " + userFilter(null, Dimens.getUserSrvId()),
                new String[]{name, String.valueOf(dictionaryId)}, null);
    }

    /** Rows of any dictionary with this name, ignoring case, for the current user. */
    public ArrayList findAllByName(String name) {
        return query("LOWER(name) = LOWER(?) AND " + userFilter(null, Dimens.getUserSrvId()), new String[]{name}, null);
    }

    public Tag findByName(long dictionaryId, String name) {
        ArrayList rows = findAllByName(dictionaryId, name);
        // The first match is cast to Tag, so this method belongs to the tag DAO; when several rows
        // share the name, the first one the query returns wins.
        return rows.isEmpty() ? null : (Tag) rows.get(0);
    }

    public int countByName(long dictionaryId, String name) {
        if (name == null || name.length() == 0) {
            // Returning -1 tells a missing name apart from a name with 0 matches.
            return -1;
        }
        return findAllByName(dictionaryId, name).size();
    }

    /** Inserts a row of this table; isNew marks it not yet sent. Returns the new id. */
    public Long insert(Dictionary2 row, boolean isNew) {
        if (isNew) {
            // markNew runs before the values are read from the row, so whatever it sets is
            // written.
            row.markNew();
        }
        ContentValues values = values(row);
        // Both the user and server columns are written, so an inserted row also keeps any srvId it
        // already carries.
        putSyncValues(values, row, true, true);
        // SQLiteDatabase.insert returns -1 when it fails, and that value becomes row.id.
        row.id = insertValues(tableName, values);
        return row.id;
    }

    /** Inserts one row into table under the lock; returns its id. */
    long insertValues(String table, ContentValues values) {
        lock();
        try {
            return DatabaseManager.database.insert(table, null, values);
        } finally {
            unlock();
        }
    }

    /** The columns of a tag (kind 0) or word package (kind 2) row, without the sync columns. */
    ContentValues values(Dictionary2 row) {
        ContentValues values = new ContentValues();
        // One timestamp serves the whole row wherever the row has no time of its own.
        long now = new Date().getTime();
        // Any row that is not a Tag must be a WordPackage, or the cast throws ClassCastException.
        if (row instanceof Tag) {
            Tag tag = (Tag) row;
            values.put("name", tag.name);
            values.put("dictionary_id", tag.dictionaryId);
            // A createdAt of 0 becomes the current time, and any positive value is kept.
            values.put("created_at", tag.createdAt > 0 ? tag.createdAt : now);
            values.put("last_add_to_word", tag.lastAddToWord);
            values.put("open_share", tag.openShare ? 1 : 0);
        } else {
            WordPackage pack = (WordPackage) row;
            values.put("dictionary_id", pack.dictionaryId);
            values.put("package_id", pack.packageId);
            values.put("number", pack.number);
            values.put("name", pack.name);
            values.put("title", pack.title);
            values.put("difficulty", pack.difficulty);
            values.put("word_count", pack.wordCount);
            values.put("max_word_count", pack.maxWordCount);
            values.put("total", pack.total);
            // last_modification always takes the time of writing, whatever the row held; reg, by
            // contrast, is kept when positive.
            values.put("last_modification", now);
            values.put("timestamp", pack.timestamp);
            values.put("reg", pack.reg > 0 ? pack.reg : now);
            values.put("pkey", pack.key);
        }
        return values;
    }

    /** Stamps last_add_to_word on the tags given as "#id#" (or plain ids). */
    public void registerTags(String[] tagIds) {
        if (tagIds == null || tagIds.length == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("last_add_to_word", new Date().getTime());
        lock();
        try {
            for (String tagId : tagIds) {
                // '#12#' becomes '12'. The table is named directly, so this works from a DAO of
                // any kind, and all the updates run under one hold of the lock.
                DatabaseManager.database.update("Tags", values, "id = ?", new String[]{tagId.replace("#", "")});
            }
        } finally {
            unlock();
        }
    }

    /** The dictionary's tags, the last used first. */
    public ArrayList getTopTags(long dictionaryId) {
        return query("dictionary_id = ? AND " + userFilter(null, Dimens.getUserSrvId()),
                new String[]{String.valueOf(dictionaryId)}, "last_add_to_word DESC");
    }

    /** True when the dictionary has words with the tag and all of them are learned (closed). */
    public boolean isTagMastered(long dictionaryId, Tag tag) {
        lock();
        try {
            // The tags column keeps ids between # marks, such as #3#12#. The pattern %#12#%
            // matches that column, and the marks stop tag 12 from matching 112.
            Cursor cursor = DatabaseManager.database.rawQuery("SELECT COUNT(*), SUM(CASE WHEN closed = '1' THEN 1"
                    + " ELSE 0 END) FROM Word WHERE dictionary_id = ? AND tags LIKE ?", new String[]{
                    String.valueOf(dictionaryId), "%#" + tag.id + "#%"});
            // For example, 4 words that are all closed give 4 = 4 and true, while 4 words with 3
            // closed give false. With no words the count > 0 test fails.
            boolean mastered = cursor.moveToFirst() && cursor.getInt(0) > 0 && cursor.getInt(0) == cursor.getInt(1);
            cursor.close();
            return mastered;
        } finally {
            unlock();
        }
    }

    /** Deletes the row; a row known to the server is listed for removal there (type = kind). */
    public void deleteById(long id, AppContext context) {
        // The row is read before the delete, because afterwards there would be nothing to build
        // the removal from; the read and the delete hold the lock separately.
        Dictionary2 row = findById(id);
        lock();
        try {
            DatabaseManager.database.delete(tableName, "id = ?", new String[]{String.valueOf(id)});
        } finally {
            unlock();
        }
        // Type 3 is used for tags and 7 for the other kinds, and the pending item is added after
        // this DAO's lock is released.
        manager.getDateTable().add(ImageUtils.toPendingItem(row, kind == 0 ? 3 : 7));
    }

    /** The row with this server id, or null. */
    public <T> T findSynced(Long srvId) {
        // A null server id gives null without running a query.
        ArrayList rows = srvId == null ? new ArrayList() : query("srv_id = ?", new String[]{String.valueOf(srvId)}, null);
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /** Deletes the row with this server id, as the server asked; nothing is sent back. */
    public void removeSynced(Long srvId) {
        if (srvId == null) {
            // A null server id deletes nothing and takes no lock.
            return;
        }
        lock();
        try {
            DatabaseManager.database.delete(tableName, "srv_id = ?", new String[]{String.valueOf(srvId)});
        } finally {
            unlock();
        }
    }

    /**
     * Stores a record the server sent, in its table: the row with its server id is updated, or a
     * row is inserted for the user. The row then has nothing to send.
     */
    public void applyItem(ParsedItem item, Long userSrvId) {
        // item.values() gives the record's own columns, and the sync columns are set here;
        // wait_send 0 keeps the row from being sent back.
        ContentValues values = item.values();
        values.put("srv_id", item.getServerId());
        values.put("srv_last_modif", item.getStamp());
        values.put("wait_send", 0);
        // The lock is this DAO's, even when item.table() names another table.
        lock();
        try {
            String[] args = {String.valueOf(item.getServerId())};
            // The update by server id comes first, and a row is inserted only when no row changed.
            // A LinkItem is never inserted, so a link with no stored row is not stored.
            // user_srv_id is written only on insert, so an updated row keeps its owner.
            if (DatabaseManager.database.update(item.table(), values, "srv_id = ?", args) == 0
                    && !(item instanceof LinkItem)) {
                values.put("user_srv_id", userSrvId);
                DatabaseManager.database.insert(item.table(), null, values);
            }
        } finally {
            unlock();
        }
    }

    /** Sets whether the row with this server id waits to be sent. */
    public void setModified(Long srvId, boolean waiting) {
        ContentValues values = new ContentValues();
        // 1 queues the row for the next send and 0 takes it out of the queue.
        values.put("wait_send", waiting ? 1 : 0);
        lock();
        try {
            DatabaseManager.database.update(tableName, values, "srv_id = ?", new String[]{String.valueOf(srvId)});
        } finally {
            unlock();
        }
    }

    /** A sent row changed again meanwhile: it keeps the server id and time given, and still waits to be sent. */
    public void markConflict(long localId, Long srvId, Long serverTime, Long stamp) {
        ContentValues values = new ContentValues();
        values.put("srv_id", srvId);
        values.put("srv_last_modif", serverTime);
        // wait_send stays 1, so whereChanged picks the row up at the next sync, now with its
        // server id.
        values.put("wait_send", 1);
        lock();
        try {
            DatabaseManager.database.update(tableName, values, "id = ?", new String[]{String.valueOf(localId)});
        } finally {
            unlock();
        }
    }

    /** Deletes a row that cannot be sent: its dictionary or word is not on the server. */
    public void dropEmpty(Long userSrvId, long localId, AppContext context) {
        lock();
        try {
            // Only the local row goes; unlike deleteById, no removal is listed for the server.
            DatabaseManager.database.delete(tableName, "id = ?", new String[]{String.valueOf(localId)});
        } finally {
            unlock();
        }
    }

    /** Word DAO only: deletes the word when its user no longer has its dictionary. */
    public void deleteIfOrphan(Long userSrvId, Long wordId, AppContext context) {
    }

    /** The stored copy of the server's package packageId in the dictionary, or null. */
    public WordPackage findByKey(long packageId, long dictionaryId) {
        // Matches on the server package number, not the local id; the first match wins.
        ArrayList rows = query("package_id = ? AND dictionary_id = ?", new String[]{String.valueOf(packageId),
                String.valueOf(dictionaryId)}, null);
        return rows.isEmpty() ? null : (WordPackage) rows.get(0);
    }

    /** The package with this name in the dictionary, or null. */
    public WordPackage findPackage(String name, long dictionaryId) {
        // Uses a plain = on name, without the LOWER that findAllByName applies.
        ArrayList rows = query("name = ? AND dictionary_id = ?", new String[]{name, String.valueOf(dictionaryId)},
                null);
        return rows.isEmpty() ? null : (WordPackage) rows.get(0);
    }

    /** How many stored packages of the dictionary came from the shared set sourceId. */
    public int countUserPackages(long dictionaryId, Long sourceId) {
        // There is no user filter, so packages of every user in the dictionary count, and the rows
        // are loaded only to be counted.
        return query("dictionary_id = ? AND package_id = ?", new String[]{String.valueOf(dictionaryId),
                String.valueOf(sourceId)}, null).size();
    }
}
