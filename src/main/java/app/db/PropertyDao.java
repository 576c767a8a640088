/*
 * One class serves several word property tables, chosen by kind at construction. kind picks the
 * table name from TABLES and the column list, and read() picks the matching cursor reader. Kinds 2
 * and 3 both use WordRateChange, kind 4 reads Word rows through WordDao, and kind 1 reads
 * VoiceSupp rows as VoiceRecord. The Voice table is reached through raw statements, each run
 * between lock() and unlock() against DatabaseManager.database. Rate changes travel as Lesson
 * objects, whose fields are reused for the change's columns.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.Dictionary2;
import app.model.Lesson;
import app.model.VoiceFile;
import app.model.VoiceRecord;
import app.model.WordExample;

/**
 * The word property tables, by kind: 0 Voice (voice files of words), 1 VoiceSupp (voices set up
 * for a dictionary), 3 WordRateChange (history of word rates), 4 the rates of the Word table.
 */
public class PropertyDao extends BaseDao {
    /**
     * Indexed by kind from 0 to 4; any other kind makes the constructor throw
     * ArrayIndexOutOfBoundsException.
     */
    static final String[] TABLES = {"Voice", "VoiceSupp", "WordRateChange", "WordRateChange", "Word"};
    /**
     * Column order fixes the indexes fromCursor reads, from id at 0 to rate at 12.
     */
    static final String[] VOICE_SUPP_COLUMNS = {"id", "d_id", "user_srv_id", "language_code", "gender", "quality",
            "letter", "voice_name", "engine", "language", "voice", "format", "rate"};
    /**
     * Column order fixes the indexes readRateChanges reads; the sync columns start at user_srv_id,
     * index 8.
     */
    static final String[] RATE_CHANGE_COLUMNS = {"id", "dict_id", "word_id", "old_rate", "new_rate", "is_new", "dof",
            "change_by_time", "user_srv_id", "srv_id", "wait_send", "srv_last_modif"};

    public PropertyDao(DatabaseManager manager, Context context, int kind) {
        // Kinds 0 and 4 pass null as the column list.
        super(manager, context, kind, TABLES[kind], kind == 1 ? VOICE_SUPP_COLUMNS
                : kind == 2 || kind == 3 ? RATE_CHANGE_COLUMNS : null);
    }

    @Override
    ArrayList read(Cursor cursor) {
        // Kind 4 reads Word rows and kind 1 reads voices. Every other kind, 0 included, falls
        // through to the rate change reader.
        if (kind == 4) {
            return WordDao.readWords(cursor);
        }
        if (kind == 1) {
            ArrayList voices = new ArrayList<>();
            while (cursor.moveToNext()) {
                voices.add(fromCursor(cursor));
            }
            return voices;
        }
        return readRateChanges(cursor);
    }

    /** The voice (VoiceSupp row) at the cursor's current row. */
    public static VoiceRecord fromCursor(Cursor cursor) {
        VoiceRecord voice = new VoiceRecord();
        voice.id = cursor.getLong(0);
        voice.dictionaryId = cursor.getLong(1);
        // user_srv_id, gender, quality and letter may be NULL and then stay null.
        voice.userId = cursor.isNull(2) ? null : cursor.getLong(2);
        voice.languageCode = cursor.getString(3);
        voice.gender = cursor.isNull(4) ? null : cursor.getInt(4);
        voice.quality = cursor.isNull(5) ? null : cursor.getInt(5);
        voice.letter = cursor.isNull(6) ? null : cursor.getInt(6);
        voice.voiceName = cursor.getString(7);
        voice.engine = cursor.getString(8);
        voice.language = cursor.getString(9);
        voice.voice = cursor.getString(10);
        voice.format = cursor.getString(11);
        voice.rate = cursor.getFloat(12);
        return voice;
    }

    /**
     * Puts the same columns fromCursor reads except id, so the values never carry the row's key.
     */
    public static ContentValues toContentValues(VoiceRecord voice) {
        ContentValues values = new ContentValues();
        values.put("d_id", voice.dictionaryId);
        values.put("user_srv_id", voice.userId);
        values.put("language_code", voice.languageCode);
        values.put("gender", voice.gender);
        values.put("quality", voice.quality);
        values.put("letter", voice.letter);
        values.put("voice_name", voice.voiceName);
        values.put("engine", voice.engine);
        values.put("language", voice.language);
        values.put("voice", voice.voice);
        values.put("format", voice.format);
        values.put("rate", voice.rate);
        return values;
    }

    /** The user's voice of the dictionary with this language, quality, gender and letter, or null. */
    public VoiceRecord findVoice(Long userId, long dictionaryId, String languageCode, Integer quality, Integer gender,
                                 Integer letter) {
        // A null quality, gender or letter is sent as "0", the same value IFNULL puts in place of
        // a NULL column. userFilter adds the user condition, and no order is given.
        ArrayList voices = query("d_id = ? AND language_code = ? AND IFNULL(quality, 0) = ? AND IFNULL(gender, 0) = ?"
                + " AND IFNULL(letter, 0) = ? AND " + userFilter(null, userId), new String[]{
                String.valueOf(dictionaryId), languageCode, String.valueOf(quality != null ? quality : 0),
                String.valueOf(gender != null ? gender : 0), String.valueOf(letter != null ? letter : 0)}, null);
        // When several rows match, the first row the query returns is taken.
        return voices.isEmpty() ? null : (VoiceRecord) voices.get(0);
    }

    public static ArrayList readRateChanges(Cursor cursor) {
        ArrayList changes = new ArrayList<>();
        while (cursor.moveToNext()) {
            Lesson change = new Lesson();
            change.id = cursor.getLong(0);
            // Lesson fields stand in for the change's columns. lessonId repeats id, packageId
            // holds word_id, startValue and endValue hold the old and new rate, startsGroup holds
            // is_new, and timestamp holds dof, which sequence repeats.
            change.lessonId = change.id;
            change.dictionaryId = cursor.isNull(1) ? null : cursor.getLong(1);
            change.packageId = cursor.getLong(2);
            change.startValue = cursor.getInt(3);
            change.endValue = cursor.getInt(4);
            change.startsGroup = cursor.getInt(5) == 1;
            change.timestamp = cursor.getLong(6);
            change.sequence = change.timestamp;
            // change_by_time at index 7 is not read; the sync columns are read from user_srv_id at
            // 8.
            readSync(change, cursor, 8);
            changes.add(change);
        }
        return changes;
    }

    @Override
    ContentValues values(Dictionary2 row) {
        // The inverse of the readRateChanges mapping; change_by_time and the sync columns are not
        // put here.
        Lesson change = (Lesson) row;
        ContentValues values = new ContentValues();
        values.put("dict_id", change.dictionaryId);
        values.put("word_id", change.packageId);
        values.put("old_rate", change.startValue);
        values.put("new_rate", change.endValue);
        values.put("is_new", change.startsGroup ? 1 : 0);
        values.put("dof", change.timestamp);
        return values;
    }

    public void insertAll(List changes) {
        // Each element must be a Lesson; every row is inserted with isNew false.
        for (Object change : changes) {
            insert((Lesson) change, false);
        }
    }

    /**
     * Adds a WordRateChange row: the word's rate went from oldRate to newRate at time; byTime marks
     * a change made by the passing of time, markNew a row still to be sent.
     */
    public void recordRateChange(long dictionaryId, long wordId, int oldRate, int newRate, boolean isNew, long time,
                                 boolean byTime, Long userSrvId, boolean markNew) {
        // Unlike values(), this writes change_by_time, user_srv_id and wait_send. srv_id and
        // srv_last_modif are left unset.
        ContentValues values = new ContentValues();
        values.put("dict_id", dictionaryId);
        values.put("word_id", wordId);
        values.put("old_rate", oldRate);
        values.put("new_rate", newRate);
        values.put("is_new", isNew ? 1 : 0);
        values.put("dof", time);
        values.put("change_by_time", byTime ? 1 : 0);
        values.put("user_srv_id", userSrvId);
        values.put("wait_send", markNew ? 1 : 0);
        insertValues("WordRateChange", values);
    }

    /** Kind 4: the user's words whose rate changed on the server after since. */
    public String whereRatedSince(Long userSrvId, Long since) {
        // A null since counts as 0, giving the user filter plus " AND srv_last_rate_modif > 0".
        return userFilter(null, userSrvId) + " AND srv_last_rate_modif > " + (since != null ? since : 0L);
    }

    public ArrayList readRates(Cursor cursor) {
        // A null cursor yields null, not an empty list.
        return cursor == null ? null : WordDao.readWords(cursor);
    }

    /** Kind 0: number of voice files of the voice (VoiceSupp row). */
    public int countByVoice(long voiceSupportId) {
        lock();
        try {
            Cursor cursor = DatabaseManager.database.rawQuery("SELECT COUNT(*) FROM Voice WHERE vs = ?",
                    new String[]{String.valueOf(voiceSupportId)});
            // When the query returns no row, the count reads as 0.
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            return count;
        } finally {
            unlock();
        }
    }

    public void deleteByVoiceSupportId(long voiceSupportId) {
        delete("vs", voiceSupportId);
    }

    /** Kind 0: drops the voice files of a word (its name changed or it was deleted). */
    public void clearForWord(long wordId) {
        delete("w_id", wordId);
    }

    /**
     * Always targets the Voice table, whatever the kind. column goes into the SQL text as given;
     * its only callers pass the fixed names vs and w_id.
     */
    private void delete(String column, long id) {
        lock();
        try {
            DatabaseManager.database.delete("Voice", column + " = ?", new String[]{String.valueOf(id)});
        } finally {
            unlock();
        }
    }

    /** Kind 0: the file of the word's last recorded voice, or null. */
    public String getVoicePath(long wordId) {
        lock();
        try {
            // Takes the newest row by id that has a path; rows with a NULL path are skipped.
            Cursor cursor = DatabaseManager.database.rawQuery("SELECT path FROM Voice WHERE w_id = ? AND path IS NOT NULL"
                    + " ORDER BY id DESC LIMIT 1", new String[]{String.valueOf(wordId)});
            String path = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();
            return path;
        } finally {
            unlock();
        }
    }

    /** Kind 0: links a recorded voice file to a word. */
    public long insert(WordExample example) {
        // vs is not set here, unlike insert(VoiceFile).
        ContentValues values = new ContentValues();
        values.put("w_id", example.wordId);
        values.put("d_id", example.dictionaryId);
        values.put("linked_w_id", example.linkedWordId);
        values.put("path", example.path);
        values.put("created_at", example.createdAt);
        return insertValues("Voice", values);
    }

    /** Kind 0: the voice file stored for a word under a server voice (vs), or null. */
    public VoiceFile findVoice(Long voiceSupportId, long wordId) {
        lock();
        try {
            // When several rows match, the one with the highest id is taken.
            Cursor cursor = DatabaseManager.database.rawQuery("SELECT d_id, path, id FROM Voice WHERE vs = ? AND w_id = ?"
                    + " ORDER BY id DESC LIMIT 1", new String[]{String.valueOf(voiceSupportId), String.valueOf(wordId)});
            VoiceFile file = null;
            if (cursor.moveToFirst()) {
                file = new VoiceFile();
                // d_id goes to profileId and path to fileName. wordId and profileEntryId come from
                // the arguments, not the row.
                file.profileId = cursor.getLong(0);
                file.fileName = cursor.getString(1);
                file.id = cursor.getLong(2);
                file.wordId = wordId;
                file.profileEntryId = voiceSupportId;
            }
            cursor.close();
            return file;
        } finally {
            unlock();
        }
    }

    /** Kind 0: stores a word's voice file under its server voice (vs). */
    public long insert(VoiceFile file) {
        ContentValues values = new ContentValues();
        values.put("w_id", file.wordId);
        values.put("vs", file.profileEntryId);
        values.put("d_id", file.profileId);
        values.put("path", file.fileName);
        // created_at is the time of the insert in milliseconds, not a value taken from the file.
        values.put("created_at", new java.util.Date().getTime());
        return insertValues("Voice", values);
    }
}
