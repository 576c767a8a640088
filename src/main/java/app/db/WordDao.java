/*
 * Stores, finds and changes the current user's rows in the Word table through the shared
 * DatabaseManager.database handle, and turns cursor rows into Word objects with readWord and
 * readWords. Queries build their WHERE text from the dictionary id, tag and package patterns of
 * the form #id#, the closed flag, rate bounds and the clause userFilter gives for the user's
 * server id, then either count the rows or read them. Writes work out the stored rate (100 for a
 * closed word, 50 for a reopened one), add sync values, register new tags in the count table and
 * report rate changes to the PropertyDao from getNodeTable. Every database call runs between
 * lock() and unlock(), and several methods call other locking methods of this class while they
 * already hold the lock. Deleting or copying a word also clears or moves its rows in related
 * tables first.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import app.dialogs.AppContext;
import app.dialogs.StudyHelper;
import app.model.CardImageSource;
import app.model.PendingItem;
import app.model.Tag;
import app.model.Word;
import app.parse.WordItem;
import app.ui.handlers.Dimens;
import app.text.StringUtils;

public class WordDao extends BaseDao {
    /**
     * Projection used by every query here; readWord reads by position, so the order of these names
     * must match the indices used there (0 is id, 6 is rate, 21 is srv_last_rate_modif).
     */
    public final String[] columns;
    public final String[] idColumns;

    public WordDao(DatabaseManager manager, Context context) {
        super(manager, context, 1);
        // Matches the rate that readWord and the write methods give a closed word.
        this.maxRate = 100;
        this.columns = new String[]{"id", "name", "translation", "translation_addition", "closed", "dictionary_id",
                "rate", "tags", "transcription", "example", "example_translation", "package_id", "register",
                "last_modification", "last_rate_modification", "last_training", "level_know", "user_srv_id", "srv_id",
                "wait_send", "srv_last_modif", "srv_last_rate_modif"};
        this.idColumns = new String[]{"id"};
    }

    /**
     * Collects the first column of each row as a positive id; rows whose value is null, zero or
     * negative, or whose read throws, are skipped rather than ending the loop, so a cursor with
     * ids 4, null, 0, 9 gives [4, 9]. The caller still owns and must close the cursor.
     */
    public static ArrayList readIds(Cursor cursor) {
        ArrayList ids = new ArrayList<>();

        while (cursor.moveToNext()) {
            Long id = null;

            try {
                long value = cursor.isNull(0) ? 0L : cursor.getLong(0);
                if (value >= 1L) {
                    id = value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (id != null) {
                ids.add(id);
            }
        }

        return ids;
    }

    /**
     * Returns null only for a null cursor; rows that readWord rejects are dropped, so an empty or
     * all-invalid cursor gives an empty list. The cursor must be built with the columns
     * projection, and the caller closes it.
     */
    public static ArrayList readWords(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        ArrayList words = new ArrayList<>();
        while (cursor.moveToNext()) {
            Word word = readWord(cursor);
            if (word != null) {
                words.add(word);
            }
        }

        return words;
    }

    /**
     * last_rate_modification always gets the given time; the server-side value is written only
     * when signed in, as savedTime plus 0 to 4999, so with savedTime 1000000 it lands between
     * 1000000 and 1004999.
     */
    public static void putRateModification(ContentValues values, long time) {
        values.put("last_rate_modification", time);
        if (Dimens.isSignedIn()) {
            // server time with a small random offset
            values.put("srv_last_rate_modif", Dimens.savedTime + new Random().nextInt(5000));
        }
    }

    /**
     * Maps one row, read in the order of columns, to a Word; any exception while reading gives
     * null, as does a null cursor or an id below 1, so callers can drop such rows without a check
     * of their own.
     */
    public static Word readWord(Cursor cursor) {
        if (cursor != null) {
            try {
                long id = cursor.isNull(0) ? 0L : cursor.getLong(0);
                String name = cursor.isNull(1) ? null : cursor.getString(1);
                String translation = cursor.isNull(2) ? null : cursor.getString(2);
                String translationAddition = cursor.isNull(3) ? null : cursor.getString(3);
                boolean closed;
                // closed is stored as the string "1" or as null; any other stored value reads as
                // open.
                if (!cursor.isNull(4) && cursor.getString(4).equalsIgnoreCase("1")) {
                    closed = true;
                } else {
                    closed = false;
                }

                int dictionaryId = cursor.isNull(5) ? 0 : cursor.getInt(5);
                int rate = cursor.isNull(6) ? 0 : cursor.getInt(6);
                String tags = cursor.isNull(7) ? null : cursor.getString(7);
                String transcription = cursor.isNull(8) ? null : cursor.getString(8);
                String example = cursor.isNull(9) ? null : cursor.getString(9);
                String exampleTranslation = cursor.isNull(10) ? null : cursor.getString(10);
                String packageId = cursor.isNull(11) ? null : cursor.getString(11);
                long register = cursor.isNull(12) ? 0L : cursor.getLong(12);

                // without a registration time the id is used instead
                if (register < 1L) {
                    register = id;
                }

                long lastModification = cursor.isNull(13) ? 0L : cursor.getLong(13);
                long lastRateModification = cursor.isNull(14) ? 0L : cursor.getLong(14);
                int levelKnow = cursor.isNull(16) ? 0 : cursor.getInt(16);
                Long srvLastRateModif = cursor.isNull(21) ? null : Long.valueOf(cursor.getLong(21));
                // Rows without a positive id are not turned into words, which is why readWords and
                // the lookups by id never return id 0 or -1.
                if (id >= 1L) {
                    int normalizedRate = BaseDao.normalizeRate(rate);
                    // A closed word always reads back with rate 100 whatever is stored, so the
                    // rate seen by callers of a closed word cannot differ from maxRate.
                    int wordRate = closed ? 100 : normalizedRate;
                    Word word = new Word();
                    word.id = id;
                    word.name = name;
                    word.translation = translation;
                    word.translationAddition = translationAddition;
                    word.closed = closed;
                    word.dictionaryId = dictionaryId;
                    word.rate = wordRate;
                    word.tags = tags;
                    word.transcription = transcription;
                    word.example = example;
                    word.exampleTranslation = exampleTranslation;
                    word.packageId = packageId;
                    word.register = register;
                    word.lastModification = lastModification;
                    word.lastRateModification = lastRateModification;
                    word.levelKnow = levelKnow;
                    word.srvLastRateModif = srvLastRateModif;
                    // Hands over the positions of user_srv_id, srv_last_modif, srv_id and
                    // wait_send in the columns projection; the order of these four arguments
                    // differs from the column order.
                    SyncColumns.read(word, cursor, 17, 20, 18, 19);
                    return word;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    /**
     * Counts by fetching every matching row and taking getCount; returns 0 when the query gives no
     * cursor. The return inside the try still passes through finally, so the lock is released on
     * that path too.
     */
    public final int countWithTags(long dictionaryId, ArrayList tags, boolean withExample) {
        Long userSrvId = Dimens.getUserSrvId();
        lock();

        int count;
        try {
            String where = this.buildTagsWhere(userSrvId, dictionaryId, tags, withExample);
            Cursor cursor = DatabaseManager.database.query("Word", this.columns, where, null, null, null, null);
            if (cursor == null) {
                return 0;
            }

            count = cursor.getCount();
            cursor.close();
        } finally {
            unlock();
        }

        return count;
    }

    /**
     * Each tag with an id of at least 1 becomes a LIKE test on the escaped #id# token wrapped in
     * %, joined with OR so a word carrying any one of the tags matches. For dictionary 3 and tags
     * 5 and 7 the result is dictionary_id = 3 AND ( tags LIKE '%…#5#…%' OR tags LIKE '%…#7#…%')
     * followed by the user clause. A null or empty tag list, or one with only null or id-less
     * tags, leaves only the dictionary and user conditions.
     */
    public final String buildTagsWhere(Long userSrvId, long dictionaryId, List tags, boolean withExample) {
        boolean debug = Dimens.debug;
        StringBuilder where = new StringBuilder();
        if (tags != null) {
            Iterator iterator = tags.iterator();
            while (iterator.hasNext()) {
                Tag tag = (Tag) iterator.next();
                if (tag != null && tag.id >= 1L) {
                    String like = StringUtils.concat("'%", BaseDao.escape("#" + tag.id + "#"), "%'");
                    StringUtils.append(where, where.length() > 0 ? " OR " : " ", "tags", " LIKE ", like);
                }
            }
        }

        // The tag group is wrapped in parentheses so its ORs do not bind with the surrounding
        // ANDs.
        StringBuilder finalWhere = new StringBuilder(new StringBuilder("dictionary_id = ").append(dictionaryId)
                .append(where.length() > 0 ? " AND (" + where + ")" : "").toString());
        if (withExample) {
            // LENGTH(example) > 1 also leaves out examples of a single character, not only missing
            // ones.
            finalWhere.append(" AND example IS NOT NULL AND LENGTH(example) > 1");
        }
        return finalWhere.append(" AND ").append(userFilter(null, userSrvId)).toString();
    }

    /**
     * Same counting approach as countWithTags, but through buildFilterWhere, so the closed flag
     * selects closed or open words.
     */
    public final int countWithFlags(long dictionaryId, ArrayList tags, boolean withExample, boolean closed) {
        Long userSrvId = Dimens.getUserSrvId();
        lock();

        int count;
        try {
            String where = this.buildFilterWhere(userSrvId, dictionaryId, tags, closed, withExample);
            Cursor cursor = DatabaseManager.database.query("Word", this.columns, where, null, null, null, null);
            if (cursor == null) {
                return 0;
            }

            count = cursor.getCount();
            cursor.close();
        } finally {
            unlock();
        }

        return count;
    }

    /**
     * Counts open words whose rate lies in fromRate..toRate, both ends included; returns 0 when no
     * cursor comes back.
     */
    public final int countByRateRange(long dictionaryId, ArrayList tags, int fromRate, int toRate,
                                      boolean withExample) {
        Long userSrvId = Dimens.getUserSrvId();
        lock();

        int count;
        try {
            String where = this.buildRateWhere(userSrvId, dictionaryId, tags, fromRate, toRate, withExample);
            Cursor cursor = DatabaseManager.database.query("Word", this.columns, where, null, null, null, null);
            if (cursor == null) {
                return 0;
            }

            count = cursor.getCount();
            cursor.close();
        } finally {
            unlock();
        }

        return count;
    }

    /**
     * Builds the filter for open words of one dictionary with a rate between fromRate and toRate
     * inclusive, so 20..40 keeps rates 20 and 40 themselves. Tags are ORed as in buildTagsWhere.
     */
    public final String buildRateWhere(Long userSrvId, long dictionaryId, List tags, int fromRate, int toRate,
                                       boolean withExample) {
        boolean debug = Dimens.debug;
        StringBuilder where = new StringBuilder();
        if (tags != null) {
            Iterator iterator = tags.iterator();
            while (iterator.hasNext()) {
                Tag tag = (Tag) iterator.next();
                if (tag != null && tag.id >= 1L) {
                    String like = StringUtils.concat("'%", BaseDao.escape("#" + tag.id + "#"), "%'");
                    StringUtils.append(where, where.length() > 0 ? " OR " : "", "tags", " LIKE ", like);
                }
            }
        }

        // An open word is one whose closed is null or not 1, matching how writes store closed as
        // "1" or null.
        StringBuilder finalWhere = new StringBuilder(" ( closed IS NULL OR closed <> 1 )")
                .append(" AND dictionary_id = ").append(dictionaryId)
                .append(where.length() > 0 ? " AND (" + where.toString() + ")" : "")
                .append(" AND rate >= ").append(fromRate).append(" AND rate <= ").append(toRate);
        if (withExample) {
            // With withExample the whole clause built so far is wrapped in parentheses before the
            // example test is ANDed on.
            finalWhere = new StringBuilder("( " + finalWhere.toString() + " ) AND ");
            finalWhere.append("example IS NOT NULL AND LENGTH(example) > 1");
        }
        return finalWhere.append(" AND ").append(userFilter(null, userSrvId)).toString();
    }

    /**
     * Unlike the tag and rate counts, a missing cursor gives -1 here, so callers can tell a failed
     * query from an empty dictionary.
     */
    public final int countInDictionary(long dictionaryId) {
        Long userSrvId = Dimens.getUserSrvId();
        lock();

        int count;
        try {
            Cursor cursor = DatabaseManager.database.query("Word", this.columns,
                    "dictionary_id=" + dictionaryId + " AND " + userFilter(null, userSrvId), null, null, null, null);
            if (cursor == null) {
                return -1;
            }

            count = cursor.getCount();
            cursor.close();
        } finally {
            unlock();
        }

        return count;
    }

    /**
     * Both ids must be at least 1, otherwise -1 is returned without touching the database; -1 is
     * also the result when no cursor comes back.
     */
    public final int countByTag(long dictionaryId, long tagId) {
        Long userSrvId = Dimens.getUserSrvId();
        if (dictionaryId >= 1L && tagId >= 1L) {
            lock();

            int count;
            try {
                String like = "'%" + BaseDao.escape("#" + tagId + "#") + "%'";
                Cursor cursor = DatabaseManager.database.query("Word", this.columns,
                        "dictionary_id = " + dictionaryId + " AND tags LIKE " + like + " AND "
                                + userFilter(null, userSrvId), null, null, null, null);
                if (cursor == null) {
                    return -1;
                }

                count = cursor.getCount();
                cursor.close();
            } finally {
                unlock();
            }

            return count;
        } else {
            return -1;
        }
    }

    /**
     * Counts across all dictionaries of the user; closed true counts rows stored with "1", false
     * counts the rest. Returns -1 on a missing cursor.
     */
    public final int countClosed(boolean closed) {
        Long userSrvId = Dimens.getUserSrvId();
        lock();

        int count;
        try {
            StringBuilder where = new StringBuilder();
            String closedClause;
            if (closed) {
                closedClause = "closed='1'";
            } else {
                closedClause = " ( closed IS NULL OR closed <> 1 )";
            }

            where.append(closedClause);
            where.append(" AND ");
            where.append(userFilter(null, userSrvId));
            Cursor cursor = DatabaseManager.database.query("Word", this.columns, where.toString(), null, null, null,
                    null);
            if (cursor == null) {
                return -1;
            }

            count = cursor.getCount();
            cursor.close();
        } finally {
            unlock();
        }

        return count;
    }

    /**
     * Reads every word that the user clause for userSrvId admits, in any dictionary; null when the
     * query gives no cursor.
     */
    @Override
    public final ArrayList getAll(Long userSrvId) {
        boolean debug = Dimens.debug;
        lock();

        ArrayList words;
        try {
            Cursor cursor = DatabaseManager.database.query("Word", this.columns, userFilter(null, userSrvId), null,
                    null, null, null);
            if (cursor == null) {
                return null;
            }

            words = readWords(cursor);
            cursor.close();
        } finally {
            unlock();
        }

        return words;
    }

    /**
     * Same as countClosed but limited to one dictionary; -1 when the query gives no cursor.
     */
    public final int countClosedInDictionary(long dictionaryId, boolean closed) {
        Long userSrvId = Dimens.getUserSrvId();
        lock();

        int count;
        try {
            StringBuilder where = new StringBuilder();
            String closedClause;
            if (closed) {
                closedClause = "closed='1'";
            } else {
                closedClause = " ( closed IS NULL OR closed <> 1 )";
            }

            where.append(closedClause);
            where.append(" AND dictionary_id=").append(dictionaryId);
            where.append(" AND ");
            where.append(userFilter(null, userSrvId));
            Cursor cursor = DatabaseManager.database.query("Word", this.columns, where.toString(), null, null, null,
                    null);
            if (cursor == null) {
                return -1;
            }

            count = cursor.getCount();
            cursor.close();
        } finally {
            unlock();
        }

        return count;
    }

    /**
     * Fetches the matching rows just to test whether at least one exists; false both when none
     * match and when no cursor comes back.
     */
    public final boolean hasClosedInDictionary(long dictionaryId) {
        Long userSrvId = Dimens.getUserSrvId();
        lock();

        boolean hasClosed;
        try {
            Cursor cursor = DatabaseManager.database.query("Word", this.columns,
                    "closed='1' AND dictionary_id = " + dictionaryId + " AND " + userFilter(null, userSrvId), null,
                    null, null, null);
            hasClosed = false;
            if (cursor == null) {
                return false;
            }

            if (cursor.getCount() > 0) {
                hasClosed = true;
            }

            cursor.close();
        } finally {
            unlock();
        }

        return hasClosed;
    }

    /**
     * Removes everything tied to the word before the Word row itself: stream table and file store
     * entries, the node table's rows with this word_id (deleted under that DAO's own lock as well
     * as this one), and the row table entries. The whole sequence runs under this DAO's lock.
     */
    public final void deleteWord(long id, AppContext context, boolean addPending) {
        boolean debug = Dimens.debug;
        lock();

        try {
            this.manager.getStreamTable().deleteByWord(id);
            this.manager.getFileStore().deleteByWord(id);
            PropertyDao propertyDao = this.manager.getNodeTable();
            String where = "word_id=" + id;
            if (where != null) {
                propertyDao.lock();
                try {
                    DatabaseManager.database.delete(propertyDao.tableName, where, null);
                } finally {
                    propertyDao.unlock();
                }
            }
            this.manager.getRowTable().clearForWord(id);

            PendingItem pendingItem;
            // The word must be read before its row is deleted below, or getById would no longer
            // find it. getStudyHelper must not return null, or requireNonNull throws before
            // anything in the Word table is removed.
            if (addPending) {
                Word word = this.getById(id);
                Objects.requireNonNull(context.getStudyHelper());
                pendingItem = ImageUtils.toPendingItem(word, 6);
            } else {
                pendingItem = null;
            }

            DatabaseManager.database.delete("Word", "id=" + id, null);
            // Called on both paths, so with addPending false a null item is passed to the date
            // table.
            this.manager.getDateTable().add(pendingItem);
        } finally {
            unlock();
        }

    }

    /**
     * Strips the #tagId# token from each given word with an id of at least 1 and a tag array,
     * writing only the tags column plus sync values back for that word. Nothing happens for a
     * tagId below 1 or a null list; the in-memory Word objects are changed too, through
     * setTagList.
     */
    public final void removeTagFromWords(long tagId, ArrayList words, boolean markModified) {
        if (words != null) {
            words.size();
        }
        boolean debug = Dimens.debug;
        if (tagId >= 1L && words != null) {
            this.lock();

            try {
                String tagKey = "#" + tagId + "#";
                Iterator iterator = words.iterator();

                while (iterator.hasNext()) {
                    String[] tags = null;
                    Word word = (Word) iterator.next();
                    if (word != null) {
                        tags = word.getTagArray();
                    }

                    if (word != null && tags != null && word.id >= 1L) {
                        ArrayList remaining = new ArrayList<>();
                        for (String tag : tags) {
                            // The comparison ignores case, and null entries are dropped along with
                            // the removed tag, so tags #3#, #7# with tagId 7 leave just #3#.
                            if (tag != null && !tag.equalsIgnoreCase(tagKey)) {
                                remaining.add(tag);
                            }
                        }

                        word.setTagList(remaining);
                        if (markModified) {
                            word.markModified();
                        }

                        ContentValues values = new ContentValues();
                        values.put("tags", word.tags);
                        // markModified runs first so that the sync values written here reflect the
                        // change.
                        this.putSyncValues(values, word, false, false);
                        DatabaseManager.database.update("Word", values, "id=" + word.id, null);
                    }
                }
            } finally {
                this.unlock();
            }

        }
    }

    /**
     * All words of one dictionary that the current user's clause admits; null when the query gives
     * no cursor.
     */
    @Override
    public final List getByDictionary(long dictionaryId) {
        Long userSrvId = Dimens.getUserSrvId();
        this.lock();
        ArrayList words;
        try {
            String whereClause = "dictionary_id=" + dictionaryId + " AND " + userFilter(null, userSrvId);
            Cursor cursor = DatabaseManager.database.query("Word", this.columns, whereClause, null, null, null, null);
            if (cursor == null) {
                return null;
            }

            words = readWords(cursor);
            cursor.close();
        } finally {
            this.unlock();
        }
        return words;
    }

    /**
     * Names are compared after trimming and lowercasing, with null treated as empty, so "Apple "
     * to "apple" changes nothing while "apple" to "apples" clears the word's entries in the row
     * table.
     */
    public final void recordNameChange(Word word, String newName) {
        boolean debug = Dimens.debug;
        if (word != null) {
            String oldName = word.name;
            String oldKey = oldName != null ? oldName.trim().toLowerCase() : "";
            String newKey = newName != null ? newName.trim().toLowerCase() : "";

            if (!newKey.equals(oldKey)) {
                this.manager.getRowTable().clearForWord(word.id);
            }
        }

    }

    /**
     * Re-creates the word under a fresh id: its card sources are read first, the old word and
     * everything tied to it are deleted, learning and sync state are reset, the word is inserted
     * as new with history, and the cards are re-pointed to the new id and inserted again. Returns
     * the new id, or null for a null word or when the inserted row cannot be read back.
     */
    public final Long copyWord(Word word, AppContext context) {
        boolean debug = Dimens.debug;
        if (word != null) {
            // Must come before deleteWord, which removes the stream table entries these cards come
            // from.
            ArrayList cards = this.manager.getStreamTable().getByWordId(word.id);
            this.deleteWord(word.id, context, true);
            word.srvId = null;
            word.waitSend = Boolean.FALSE;
            word.lastRateModification = 0L;
            word.rate = 0;
            word.closed = false;
            word.levelKnow = 0;
            word.srvLastRateModif = null;
            // buildInsertValues leaves out id, so the database assigns a new one; the old id still
            // held in word.id is not used for the insert.
            Long newId = this.insertWord(word, true, true);
            // insert reports failure as -1, and readWord never returns a word with an id below 1,
            // so a failed insert ends here with null.
            if (newId != null && this.getById(newId) != null) {
                if (cards != null) {
                    Iterator iterator = cards.iterator();

                    while (iterator.hasNext()) {
                        CardImageSource card = (CardImageSource) iterator.next();
                        card.srvLastModif = null;
                        card.srvId = null;
                        card.waitSend = Boolean.FALSE;
                        // Server identity and timestamps are cleared so the copied cards are
                        // treated as new rows of the new word.
                        card.wordId = newId;
                    }

                    this.manager.getStreamTable().insertAll(cards, true, context);
                }

                return newId;
            }
        }
        return null;
    }

    /**
     * Writes the server's version of a word onto its local row, found by local id when that is at
     * least 1 and by srv_id otherwise; an item with neither is ignored.
     */
    public final void updateWordFromServer(WordItem item) {
        boolean debug = Dimens.debug;
        if (item.localId < 1L && item.serverId == null) {
            return;
        }
        this.lock();

        Long localId = item.localId > 0L ? item.localId : null;
        long wordId;
        if (localId != null) {
            wordId = localId;
        } else {
            wordId = 0L;
        }

        // Runs before the update so recordNameChange still sees the stored name; getBySrvId and
        // getById take this DAO's lock again while it is already held.
        this.recordNameChange(wordId < 1L ? this.getBySrvId(item.serverId) : this.getById(wordId), item.text);

        try {
            ContentValues values = new ContentValues();
            values.put("name", item.text);
            values.put("dictionary_id", item.dictId);
            values.put("translation", item.translation);
            values.put("translation_addition", item.translationAlt);
            values.put("tags", item.tags);
            values.put("transcription", item.transcription);
            values.put("example", item.example);
            values.put("example_translation", item.exampleTranslation);
            values.put("package_id", item.wordPackage);
            values.put("srv_last_modif", item.stamp);
            values.put("srv_id", item.serverId);
            // wait_send is cleared because the row now matches what the server sent.
            values.put("wait_send", (Boolean) null);
            Integer closed = item.closed;
            // Only a server value of exactly 1 closes the word; null or any other value stores
            // null, i.e. open.
            values.put("closed", closed != null && closed.equals(Integer.valueOf(1)) ? "1" : null);
            // The rate is stored as received; unlike the local write paths it does not go through
            // normalizeRate or the closed-means-100 rule here, though readWord still reports 100
            // for a closed word.
            values.put("rate", item.rate);
            String where;
            if (item.localId < 1L) {
                where = "srv_id=" + item.serverId;
            } else {
                where = "id=" + item.localId;
            }

            DatabaseManager.database.update("Word", values, where, null);
        } finally {
            this.unlock();
        }
    }

    /**
     * Case-insensitive match within one dictionary, since both sides are lowercased; a null or
     * empty name returns -1 without a query, as does a missing cursor.
     */
    @Override
    public final int countByName(long dictionaryId, String name) {
        Long userSrvId = Dimens.getUserSrvId();
        if (name != null && name.length() != 0) {
            lock();

            int count;
            try {
                String escapedName = BaseDao.escape(name.toLowerCase());
                String where = "LOWER(name) = '" + escapedName + "' AND dictionary_id = " + dictionaryId + " AND "
                        + userFilter(null, userSrvId);
                Cursor cursor = DatabaseManager.database.query("Word", this.columns, where, null, null, null, null);
                if (cursor == null) {
                    return -1;
                }

                count = cursor.getCount();
                cursor.close();
            } finally {
                this.unlock();
            }

            return count;
        } else {
            return -1;
        }
    }

    /**
     * Registers with the count table only the tags that newWord has and oldWord lacks: old #1#,
     * #2# and new #2#, #3# register just #3#. With no old word or no old tags every new tag is
     * registered; with no new tags nothing is.
     */
    public final void syncTags(Word oldWord, Word newWord) {
        boolean debug = Dimens.debug;
        String[] newTags = newWord.getTagArray();
        if (newTags != null && newTags.length != 0) {
            String[] oldTags;
            if (oldWord != null) {
                oldTags = oldWord.getTagArray();
            } else {
                oldTags = null;
            }

            if (oldTags != null && oldTags.length != 0) {
                // only tags that the old version did not have are registered
                ArrayList addedTags = new ArrayList<>();
                for (String newTag : newTags) {
                    boolean found = false;
                    for (String oldTag : oldTags) {
                        // Matching here is exact and case-sensitive; a tag repeated in the new
                        // array and absent from the old one is added once per occurrence.
                        if (newTag.equals(oldTag)) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        addedTags.add(newTag);
                    }
                }

                if (addedTags.size() > 0) {
                    this.manager.getCountTable().registerTags((String[]) addedTags.toArray(new String[addedTags.size()]));
                }

            } else {
                this.manager.getCountTable().registerTags(newTags);
            }
        }

    }

    /**
     * Inserts through insertWordInternal and then registers all of the word's tags, whether or not
     * the insert succeeded; returns the row id, or null for a null word.
     */
    public final Long insertWord(Word word, boolean recordHistory, boolean isNew) {
        boolean debug = Dimens.debug;
        if (word == null) {
            return null;
        }

        Long id = this.insertWordInternal(word, recordHistory, isNew);
        this.manager.getCountTable().registerTags(word.getTagArray());
        return id;
    }

    /**
     * The stored rate is 100 for a closed word and the normalized rate otherwise. With
     * recordHistory the node table gets the raw word.rate, the stored rate and the insert id,
     * which is -1 if the insert failed.
     */
    public final Long insertWordInternal(Word word, boolean recordHistory, boolean isNew) {
        boolean debug = Dimens.debug;
        if (word == null) {
            return null;
        }
        if (isNew) {
            // markNew runs before buildInsertValues so the sync values it writes see the word as
            // new.
            word.markNew();
        }
        this.lock();
        try {
            int normalizedRate = BaseDao.normalizeRate(word.rate);
            int rate = word.closed ? 100 : normalizedRate;

            ContentValues values = this.buildInsertValues(word, rate);
            long id = DatabaseManager.database.insert("Word", null, values);
            if (recordHistory) {
                PropertyDao propertyDao = this.manager.getNodeTable();
                propertyDao.recordRateChange(word.dictionaryId, id, word.rate, rate, true, new Date().getTime(), false,
                        word.userSrvId, isNew);
            }
            return id;
        } finally {
            this.unlock();
        }
    }

    /**
     * The caller supplies the rate to store, already normalized. id is not included, so the
     * database chooses it; register, last_modification and last_rate_modification all get the same
     * time value.
     */
    public final ContentValues buildInsertValues(Word word, int rate) {
        long now = org.apache.xmlbeans.impl.values.a_2.i();
        ContentValues values = new ContentValues();
        values.put("name", word.name);
        values.put("translation", word.translation);
        values.put("translation_addition", word.translationAddition);
        values.put("closed", word.closed ? "1" : null);
        values.put("dictionary_id", word.dictionaryId);
        values.put("rate", rate);
        values.put("tags", word.tags);
        values.put("transcription", word.transcription);
        values.put("example", word.example);
        values.put("example_translation", word.exampleTranslation);
        values.put("package_id", word.packageId);
        values.put("register", now);
        values.put("last_modification", now);
        values.put("last_rate_modification", now);
        // 0 means markTrained has not yet set a training time for this row.
        values.put("last_training", 0L);
        // The two true flags mark this as an insert; the update paths pass false, false.
        this.putSyncValues(values, word, true, true);
        return values;
    }

    /**
     * markModified runs before the values are built so putSyncValues sees the change. The stored
     * row is read first because the rate, name and tag handling all compare against it.
     */
    public final void updateWord(Word word) {
        boolean debug = Dimens.debug;
        word.markModified();
        this.lock();

        try {
            long id = word.id;
            String where = "id=" + id;
            Word oldWord = this.getById(id);
            int normalizedRate = BaseDao.normalizeRate(word.rate);
            boolean closed = word.closed;
            int rate = closed ? 100 : normalizedRate;
            // a word that is reopened starts again from the middle rate
            int newRate = !closed && oldWord != null && oldWord.closed ? 50 : rate;

            // Must run before the update, while the old name is still in oldWord.
            this.recordNameChange(oldWord, word.name);
            long now = new Date().getTime();
            ContentValues values = new ContentValues();
            values.put("closed", word.closed ? "1" : null);
            values.put("name", word.name);
            values.put("translation", word.translation);
            values.put("translation_addition", word.translationAddition);
            values.put("dictionary_id", word.dictionaryId);
            values.put("rate", newRate);
            values.put("tags", word.tags);
            values.put("transcription", word.transcription);
            values.put("example", word.example);
            values.put("example_translation", word.exampleTranslation);
            values.put("package_id", word.packageId);
            values.put("last_modification", now);
            values.put("last_rate_modification", now);
            values.put("level_know", word.getLevelKnow());
            this.putSyncValues(values, word, false, false);

            // Tags are registered before the row is overwritten; syncTags works only on the two
            // Word objects, so the order matters only if it fails.
            this.syncTags(oldWord, word);
            DatabaseManager.database.update("Word", values, where, null);
            PropertyDao propertyDao = this.manager.getNodeTable();
            long dictionaryId = word.dictionaryId;
            int oldRate = word.rate;
            Long userSrvId = word.userSrvId;
            // The old rate passed is the one on the incoming word object, not oldWord.rate from
            // the database.
            propertyDao.recordRateChange(dictionaryId, id, oldRate, newRate, false, new Date().getTime(), false,
                    userSrvId, true);
        } finally {
            this.unlock();
        }

    }

    /**
     * Only last_training changes; no sync values or rate history are written, and a null word is
     * ignored.
     */
    public final void markTrained(Word word) {
        boolean debug = Dimens.debug;
        if (word != null) {
            this.lock();
            try {
                ContentValues values = new ContentValues();
                values.put("last_training", new Date().getTime());
                DatabaseManager.database.update("Word", values, "id=" + word.id, null);
            } finally {
                unlock();
            }
        }
    }

    /**
     * Closes or reopens each word separately, taking and releasing the lock once per word. Closing
     * stores rate 100 and reopening stores 50, each reported to the node table. The Word objects
     * in the list keep their old closed and rate values.
     */
    public final void setClosedAll(List words, boolean closed) {
        if (words != null && words.size() != 0) {
            for (Word word : (List<Word>) words) {
                boolean debug = Dimens.debug;
                // Null words and words already in the wanted state are skipped, so repeating the
                // call changes nothing.
                if (word == null || word.closed == closed) {
                    continue;
                }
                this.lock();
                try {
                    ContentValues values = new ContentValues();
                    values.put("closed", closed ? "1" : null);
                    boolean wasClosed = word.closed;
                    int newRate;
                    if (wasClosed && !closed || !wasClosed && closed) {
                        if (closed) {
                            newRate = 100;
                        } else {
                            newRate = 50;
                        }
                        values.put("rate", newRate);
                    } else {
                        newRate = -1;
                    }

                    // Also writes the server-side modification time when signed in.
                    putRateModification(values, new Date().getTime());
                    DatabaseManager.database.update("Word", values, "id=" + word.id, null);
                    if (newRate > -1) {
                        PropertyDao propertyDao = this.manager.getNodeTable();
                        long dictionaryId = word.dictionaryId;
                        long wordId = word.id;
                        int oldRate = word.rate;
                        Long userSrvId = word.userSrvId;
                        propertyDao.recordRateChange(dictionaryId, wordId, oldRate, newRate, false,
                                new Date().getTime(), false, userSrvId, true);
                    }
                } finally {
                    this.unlock();
                }
            }

        }
    }

    /**
     * A closed word always gets 100 regardless of the requested rate; otherwise the normalized
     * rate is stored and reported with word.rate as the old value. The Word object itself is not
     * updated.
     */
    public final void setRate(Word word, int rate) {
        boolean debug = Dimens.debug;
        if (word != null) {
            this.lock();
            try {
                int normalizedRate = BaseDao.normalizeRate(rate);
                int newRate = word.closed ? 100 : normalizedRate;

                ContentValues values = new ContentValues();
                values.put("rate", newRate);
                putRateModification(values, new Date().getTime());
                DatabaseManager.database.update("Word", values, "id=" + word.id, null);

                PropertyDao propertyDao = this.manager.getNodeTable();
                long dictionaryId = word.dictionaryId;
                long wordId = word.id;
                int oldRate = word.rate;
                Long userSrvId = word.userSrvId;
                propertyDao.recordRateChange(dictionaryId, wordId, oldRate, newRate, false, new Date().getTime(),
                        false, userSrvId, true);
            } finally {
                this.unlock();
            }

        }
    }

    public final void updateLevel(Word word, AppContext context) {
        boolean debug = Dimens.debug;
        if (word == null) {
            return;
        }

        int oldLevel = word.getLevelKnow();
        Objects.requireNonNull(context.getStudyHelper());
        Long id = word.id;
        // The level comes from StudyHelper.levelsMap for this one id; an id missing from the
        // result gives -1. This runs outside the lock, which is taken only for the write.
        Integer value = (Integer) StudyHelper.levelsMap(this.manager, Collections.singletonList(id)).get(id);
        word.levelKnow = value == null ? -1 : value.intValue();

        ContentValues values;
        // Nothing is written when the computed level equals the previous one, so an unchanged word
        // gets no new sync values.
        if (word.getLevelKnow() == oldLevel) {
            values = null;
        } else {
            values = new ContentValues();
            values.put("level_know", word.getLevelKnow());
            this.putSyncValues(values, word, false, false);
        }

        if (values != null) {
            lock();
            try {
                DatabaseManager.database.update("Word", values, "id=" + word.id, null);
            } finally {
                unlock();
            }
        }
    }

    /**
     * Null in gives null out; the query uses the user clause, so ids of other users' words are
     * left out of the result.
     */
    public final ArrayList getByIds(List wordIds) {
        Long userSrvId = Dimens.getUserSrvId();
        if (wordIds != null) {
            wordIds.size();
        }

        if (wordIds == null) {
            return null;
        }

        this.lock();
        ArrayList words;
        try {
            // Relies on List.toString, so [4, 9] becomes (4, 9) for the IN test.
            String idList = wordIds.toString().replace("[", "(").replace("]", ")");
            String selection = "id IN " + idList + " AND " + userFilter(null, userSrvId);

            Cursor cursor = DatabaseManager.database.query("Word", this.columns, selection, null, null, null, null);
            if (cursor == null) {
                return null;
            }

            words = readWords(cursor);
            cursor.close();
        } finally {
            this.unlock();
        }
        return words;
    }

    /**
     * Boxes the array so getByIds can format it; a null or empty array returns null without a
     * query.
     */
    public final ArrayList getByIdArray(long[] wordIds) {
        if (wordIds != null && wordIds.length != 0) {
            Long[] longArray = new Long[wordIds.length];
            int idx = 0;
            for (long id : wordIds) {
                longArray[idx++] = id;
            }
            return getByIds(Arrays.asList(longArray));
        }
        return null;
    }

    /**
     * Looks the word up for the signed-in user's server id.
     */
    public final Word getById(long id) {
        return queryById(id, Dimens.getUserSrvId());
    }

    /**
     * Returns null when no row matches, when no cursor comes back, or when readWord rejects the
     * row.
     */
    public final Word queryById(long id, Long userSrvId) {
        boolean debug = Dimens.debug;
        Word word;
        this.lock();
        try {
            SQLiteDatabase database = DatabaseManager.database;
            String[] columns = this.columns;
            word = null;
            Cursor cursor = database.query("Word", columns, "id=" + id + " AND " + userFilter(null, userSrvId), null,
                    null, null, null);
            if (cursor != null) {
                // If more than one row came back, the last one read is kept.
                while (cursor.moveToNext()) {
                    word = readWord(cursor);
                }
                cursor.close();
            }
        } finally {
            this.unlock();
        }
        return word;
    }

    /**
     * Words of one dictionary carrying any of the given tags, open and closed alike; null on a
     * missing cursor.
     */
    public final ArrayList getByTags(long dictionaryId, ArrayList tags) {
        Long userSrvId = Dimens.getUserSrvId();
        lock();

        ArrayList words;
        try {
            String where = this.buildTagsWhere(userSrvId, dictionaryId, tags, false);
            Cursor cursor = DatabaseManager.database.query("Word", this.columns, where, null, null, null, null);
            if (cursor == null) {
                return null;
            }

            words = readWords(cursor);
            cursor.close();
        } finally {
            unlock();
        }

        return words;
    }

    /**
     * Like getByTags but limited to closed or to open words by the closed flag.
     */
    public final ArrayList getByTagsFiltered(long dictionaryId, ArrayList tags, boolean closed) {
        Long userSrvId = Dimens.getUserSrvId();
        lock();

        ArrayList words;
        try {
            String where = this.buildFilterWhere(userSrvId, dictionaryId, tags, closed, false);
            Cursor cursor = DatabaseManager.database.query("Word", this.columns, where, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            words = readWords(cursor);
            cursor.close();
        } finally {
            unlock();
        }
        return words;
    }

    /**
     * Joins the tag ORs and the optional example test into one group, then prefixes the closed
     * test and the dictionary id. For open words of dictionary 3 with tag 5 and withExample the
     * middle part reads dictionary_id = 3 AND ( ( tags LIKE … ) AND example IS NOT NULL AND
     * LENGTH(example) > 1).
     */
    public final String buildFilterWhere(Long userSrvId, long dictionaryId, List tags, boolean closed,
                                         boolean withExample) {
        boolean debug = Dimens.debug;
        StringBuilder where = new StringBuilder();
        if (tags != null) {
            Iterator iterator = tags.iterator();
            while (iterator.hasNext()) {
                Tag tag = (Tag) iterator.next();
                if (tag != null && tag.id >= 1L) {
                    String like = StringUtils.concat("'%", BaseDao.escape("#" + tag.id + "#"), "%'");
                    StringUtils.append(where, where.length() > 0 ? " OR " : "", "tags", " LIKE ", like);
                }
            }
        }

        // With no usable tags the example test stands alone inside the group; with tags, the ORs
        // are bracketed first so the AND covers all of them.
        if (withExample) {
            if (where.length() > 0) {
                where = new StringBuilder(" ( " + where.toString() + " ) AND ");
            }
            where.append("example IS NOT NULL AND LENGTH(example) > 1");
        }

        return new StringBuilder(new StringBuilder()
                .append(closed ? "closed='1'" : " ( closed IS NULL OR closed <> 1 )")
                .append(" AND dictionary_id = ").append(dictionaryId)
                .append(where.length() > 0 ? " AND (" + where + ")" : "")
                .toString()).append(" AND ").append(userFilter(null, userSrvId)).toString();
    }

    /**
     * Returns every word in the dictionary whose name equals the given one ignoring case; several
     * rows can match.
     */
    public final ArrayList getByName(long dictionaryId, String name) {
        Long userSrvId = Dimens.getUserSrvId();
        // A null or empty name gives null. As in countByName, the name is lowercased before it is
        // compared with LOWER(name).
        if (name != null && name.length() != 0) {
            lock();

            ArrayList words;
            try {
                String escapedName = BaseDao.escape(name.toLowerCase());
                String where = "LOWER(name) = '" + escapedName + "' AND dictionary_id = " + dictionaryId + " AND "
                        + userFilter(null, userSrvId);
                Cursor cursor = DatabaseManager.database.query("Word", this.columns, where, null, null, null, null);
                if (cursor == null) {
                    return null;
                }
                words = readWords(cursor);
                cursor.close();
            } finally {
                this.unlock();
            }

            return words;
        } else {
            return null;
        }
    }

    /**
     * package_id holds #id# tokens like tags, so a LIKE on #7# finds words listing package 7 among
     * others. Uses the userSrvId passed in rather than the signed-in one.
     */
    public final ArrayList getByPackage(int packageId, Long userSrvId) {
        boolean debug = Dimens.debug;
        this.lock();

        ArrayList words;
        try {
            String like = "'%" + BaseDao.escape("#" + packageId + "#") + "%'";
            String where = "package_id LIKE " + like + " AND " + userFilter(null, userSrvId);

            Cursor cursor = DatabaseManager.database.query("Word", this.columns, where, null, null, null, null);
            if (cursor == null) {
                return null;
            }

            words = readWords(cursor);
            cursor.close();
        } finally {
            this.unlock();
        }

        return words;
    }

    /**
     * Matches on srv_id alone with no user clause, so a row of any user can be returned; null for
     * a null srvId or no match.
     */
    public final Word getBySrvId(Long srvId) {
        boolean debug = Dimens.debug;
        Word word = null;
        if (srvId == null) {
            return null;
        }

        this.lock();

        try {
            Cursor cursor = DatabaseManager.database.query("Word", this.columns, "srv_id=" + srvId, null, null, null,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    word = readWord(cursor);
                }

                cursor.close();
            }
        } finally {
            this.unlock();
        }

        return word;
    }

    /**
     * Both ids must be at least 1, otherwise null is returned without a query; null also when no
     * cursor comes back.
     */
    public final ArrayList getByDictionaryAndTag(long dictionaryId, long tagId) {
        Long userSrvId = Dimens.getUserSrvId();
        if (dictionaryId >= 1L && tagId >= 1L) {
            this.lock();

            ArrayList words;
            try {
                String like = "'%" + BaseDao.escape("#" + tagId + "#") + "%'";
                String where = "dictionary_id=" + dictionaryId + " AND tags LIKE " + like + " AND "
                        + userFilter(null, userSrvId);
                Cursor cursor = DatabaseManager.database.query("Word", this.columns, where, null, null, null, null);
                if (cursor == null) {
                    return null;
                }

                words = readWords(cursor);
                cursor.close();
            } finally {
                this.unlock();
            }

            return words;
        } else {
            return null;
        }
    }

    /**
     * queryById and deleteWord each take this DAO's lock again while it is held here. The word is
     * looked up for the given user, and the removal adds a pending item through deleteWord.
     */
    @Override
    public final void deleteIfOrphan(Long userSrvId, Long wordId, AppContext context) {
        boolean debug = Dimens.debug;
        lock();
        try {
            Word word = queryById(wordId, userSrvId);
            // the word goes when the user no longer has its dictionary
            if (word != null && this.manager.getHashTable().findUserDictionary(userSrvId, word.dictionaryId) == null) {
                this.deleteWord(wordId, context, true);
            }
        } finally {
            this.unlock();
        }
    }

    /**
     * Every closed, or every open, word of the current user across all dictionaries; null when the
     * query gives no cursor.
     */
    public final ArrayList getClosed(boolean closed) {
        Long userSrvId = Dimens.getUserSrvId();
        this.lock();

        ArrayList words;
        try {
            StringBuilder where = new StringBuilder();
            where.append(closed ? "closed='1'" : " ( closed IS NULL OR closed <> 1 )");
            where.append(" AND ");
            where.append(userFilter(null, userSrvId));
            Cursor cursor = DatabaseManager.database.query("Word", this.columns, where.toString(), null, null, null,
                    null);
            if (cursor == null) {
                return null;
            }
            words = readWords(cursor);
            cursor.close();
        } finally {
            this.unlock();
        }

        return words;
    }
}
