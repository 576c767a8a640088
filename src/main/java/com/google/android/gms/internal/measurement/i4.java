package com.google.android.gms.internal.measurement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import app.db.DatabaseManager;
import app.dialogs.AppContext;

/**
 * The app's user-to-user database copy, moved into this package by the shrinker. w copies one user's rows (user 0:
 * the local rows without a user) into another user's, stage by stage; the copy screen shows the stage (c) and each
 * table's rows done and in all ({done, total}) while it runs. Dictionaries, tags and words the target already has
 * (same language, name, word and translation) are joined, not doubled; the copies are new to the server.
 */
public final class i4 {
    /** Stage: 1 dictionaries, 2 tags, 3 word packages, 4 words, 5 rate changes, 6 images, 7 exercises, 8 levels. */
    public static int c = -1;
    public static int[] d_2;
    public static int[] e;
    public static int[] f;
    public static int[] g;
    public static int[] h;
    public static int[] i;
    public static int[] j;
    public static int[] k;

    public static void w(Long fromUserId, Long toUserId, DatabaseManager store, AppContext session) {
        store.openDatabase();
        SQLiteDatabase db = DatabaseManager.database;
        Long from = fromUserId == 0 ? null : fromUserId;
        Long to = toUserId == 0 ? null : toUserId;
        d_2 = new int[2];
        e = new int[2];
        f = new int[2];
        g = new int[2];
        h = new int[2];
        i = new int[2];
        j = new int[2];
        // Knowledge levels travel in the word rows (level_know), so stage 8 has no rows of its own.
        k = new int[2];
        Map<Long, Long> dictionaries = new HashMap<>();
        Map<Long, Long> tags = new HashMap<>();
        Map<Long, Long> words = new HashMap<>();
        Map<Long, Long> newWords = new HashMap<>();
        DatabaseManager.beginTransaction();
        try {
            c = 1;
            copy(db, "Dictionary", from, to, d_2, new String[]{"language_id", "type"}, null, dictionaries, null);
            c = 2;
            copy(db, "Tags", from, to, e, new String[]{"name", "dictionary_id"}, new Object[][]{{"dictionary_id", dictionaries}},
                    tags, null);
            c = 3;
            copy(db, "WordPackage", from, to, f, null, new Object[][]{{"dictionary_id", dictionaries}}, null, null);
            c = 4;
            copy(db, "Word", from, to, g, new String[]{"name", "translation", "dictionary_id"},
                    new Object[][]{{"dictionary_id", dictionaries}, {"tags", tags}}, words, newWords);
            c = 5;
            copy(db, "WordRateChange", from, to, j, null, new Object[][]{{"dict_id", dictionaries}, {"word_id", words}},
                    null, null);
            c = 6;
            // Images only go with words that are new to the target, so a joined word keeps its own.
            copy(db, "Image", from, to, h, null, new Object[][]{{"dictionary_id", dictionaries}, {"word_id", newWords}},
                    null, null);
            c = 7;
            copy(db, "Excersise", from, to, i, null, new Object[][]{{"dictionary_id", dictionaries}, {"word_id", words}},
                    null, null);
            // Past the last stage: every row shows done.
            c = 9;
        } catch (RuntimeException exception) {
            // A failed stage undoes the whole copy, so a retry does not double the stages before it.
            DatabaseManager.rollbackTransaction();
            throw exception;
        } finally {
            DatabaseManager.commitTransaction();
        }
    }

    /**
     * Copies the table's rows of the user, with the given columns pointed at the new ids (a row whose reference was
     * not copied is left out; "tags" is a list of #id#). A row matching a target row on the match columns is joined
     * to it. ids gets old id to target id, added the old id to id of rows inserted.
     */
    private static void copy(SQLiteDatabase db, String table, Long from, Long to, int[] counts, String[] match,
                             Object[][] links, Map<Long, Long> ids, Map<Long, Long> added) {
        String fromFilter = from == null ? "user_srv_id IS NULL" : "user_srv_id = ?";
        String[] fromArgs = from == null ? null : new String[]{from.toString()};
        counts[1] = (int) DatabaseUtils.queryNumEntries(db, table, fromFilter, fromArgs);
        try (Cursor cursor = db.query(table, null, fromFilter, fromArgs, null, null, "id")) {
            rows:
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                long oldId = values.getAsLong("id");
                values.remove("id");
                if (links != null) {
                    for (Object[] link : links) {
                        String column = (String) link[0];
                        Map<?, ?> map = (Map<?, ?>) link[1];
                        if (column.equals("tags")) {
                            values.put(column, tagIds(values.getAsString(column), map));
                        } else if (values.getAsLong(column) != null) {
                            Object target = map.get(values.getAsLong(column));
                            if (target == null) {
                                counts[0]++;
                                continue rows;
                            }
                            values.put(column, (Long) target);
                        }
                    }
                }
                Long id = match == null ? null : find(db, table, to, match, values);
                if (id == null) {
                    values.put("user_srv_id", to);
                    values.putNull("srv_id");
                    values.putNull("srv_last_modif");
                    values.put("wait_send", 0);
                    id = db.insert(table, null, values);
                    if (added != null) added.put(oldId, id);
                }
                if (ids != null) ids.put(oldId, id);
                counts[0]++;
            }
        }
    }

    private static Long find(SQLiteDatabase db, String table, Long to, String[] match, ContentValues values) {
        StringBuilder where = new StringBuilder(to == null ? "user_srv_id IS NULL" : "user_srv_id = ?");
        String[] args = new String[match.length + (to == null ? 0 : 1)];
        int first = to == null ? 0 : 1;
        if (to != null) args[0] = to.toString();
        for (int n = 0; n < match.length; n++) {
            where.append(" AND ").append(match[n]).append(" = ?");
            args[first + n] = values.getAsString(match[n]);
            if (args[first + n] == null) return null;
        }
        try (Cursor cursor = db.query(table, new String[]{"id"}, where.toString(), args, null, null, "id", "1")) {
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        }
    }

    private static String tagIds(String tags, Map<?, ?> map) {
        if (tags == null) return null;
        StringBuilder result = new StringBuilder();
        for (String id : tags.split("#")) {
            if (id.trim().length() == 0) continue;
            Object target = map.get(Long.valueOf(id.trim()));
            if (target != null) result.append('#').append(target).append('#');
        }
        return result.toString();
    }
}
