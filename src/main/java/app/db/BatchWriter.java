/*
 * Reuses BaseDao's lock, query and insert paths for tables that have their own readers and
 * writers, one DAO object per kind. read() is overridden to turn cursor rows into CacheEntity,
 * NotificationTime, SyncOptions, UserInfo or CardStat by kind, and each reader takes columns by
 * their position in COLUMNS. Settings rows work as a store keyed by type: findByType and getStat
 * pick the lowest id of a type, and setValue updates that row or inserts a new one. Removals wait
 * in SynchObjectRemoved until writeBatch drops the ones the server took, and the Users row is
 * written piecemeal by the sign-in and profile updates.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.CardStat;
import app.model.NotificationTime;
import app.model.PendingItem;
import app.model.SyncOptions;
import app.model.UserInfo;
import app.ui.handlers.Dimens;

/**
 * The small tables without sync columns, by kind: 0 Buffer (ids kept between screens), 2
 * NotificationTime, 3 SyncOptions, 4 Settings (values by type number), 5 SynchObjectRemoved
 * (removals still to tell the server), 6 Users (accounts).
 */
public class BatchWriter extends BaseDao {
    /**
     * Indexed by kind together with COLUMNS; kinds 1 and 7 repeat the tables of kinds 0 and 4.
     */
    static final String[] TABLES = {"Buffer", "Buffer", "NotificationTime", "SyncOptions", "Settings",
            "SynchObjectRemoved", "Users", "Settings"};
    /**
     * Each list is in the position order its reader uses, and a null entry makes the query return
     * every column.
     */
    static final String[][] COLUMNS = {
            {"id", "type", "v_int", "v_long"}, null,
            {"id", "type", "dictionary_id", "package_id", "tags", "label", "words_mode", "learned_from", "learned_to",
                    "monday", "occured", "interval", "period"},
            {"id", "time", "days", "parts"},
            {"id", "type", "dictionary_id", "user_id", "value", "text", "status", "time"},
            {"id", "user_sid", "obj_type", "obj_srv_id", "time"},
            {"id", "user_id", "srv_id", "user_key", "login", "password", "email", "name", "account_type", "language",
                    "created_at", "updated_at", "valid_until", "verified", "google_id", "google_name",
                    "google_given_name", "google_family_name", "google_token", "facebook_id", "facebook_name",
                    "facebook_token", "google_photo"}, null};

    public BatchWriter(DatabaseManager manager, Context context, int kind) {
        // Skips BaseDao's own kind lookup and passes this class's table and columns.
        super(manager, context, kind, TABLES[kind], COLUMNS[kind]);
    }

    @Override
    ArrayList read(Cursor cursor) {
        ArrayList rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            if (kind == 0) {
                // A null v_int or v_long stays null; id is set after the entry is built.
                CacheEntity entry = new CacheEntity(cursor.getInt(1), cursor.isNull(2) ? null : cursor.getInt(2),
                        cursor.isNull(3) ? null : cursor.getLong(3));
                entry.id = cursor.getInt(0);
                rows.add(entry);
            } else {
                // Kind 2 gives NotificationTime, 3 gives SyncOptions and 6 gives users; every
                // other kind is read as a Settings row.
                rows.add(kind == 2 ? fromCursor(cursor) : kind == 3 ? readSyncOptions(cursor)
                        : kind == 6 ? readUser(cursor) : readStat(cursor));
            }
        }
        return rows;
    }

    private void insertValues(ContentValues values) {
        // Inserts into this DAO's own table and drops the new id.
        insertValues(tableName, values);
    }

    private void delete(String where, String[] args) {
        lock();
        try {
            // where and args go straight to SQLite, and a null where deletes every row.
            DatabaseManager.database.delete(tableName, where, args);
        } finally {
            unlock();
        }
    }

    private void update(ContentValues values, long id) {
        lock();
        try {
            DatabaseManager.database.update(tableName, values, "id = ?", new String[]{String.valueOf(id)});
        } finally {
            unlock();
        }
    }

    private Object first(String where, String[] args, String orderBy) {
        ArrayList rows = query(where, args, orderBy);
        // All matching rows are loaded, and only the first under orderBy is kept.
        return rows.isEmpty() ? null : rows.get(0);
    }

    // Kind 0, Buffer.

    public void insertAll(List entries) {
        // Each entry is its own insert under its own hold of the lock, not one transaction.
        for (Object item : entries) {
            CacheEntity entry = (CacheEntity) item;
            ContentValues values = new ContentValues();
            values.put("type", entry.key);
            values.put("v_int", entry.intValue);
            values.put("v_long", entry.longValue);
            insertValues(values);
        }
    }

    public ArrayList getByType(int type) {
        // Ordered by id, so entries normally come back in the order insertAll stored them.
        return query("type = ?", new String[]{String.valueOf(type)}, "id");
    }

    public void deleteByType(int type) {
        // Removes every entry of the type at once.
        delete("type = ?", new String[]{String.valueOf(type)});
    }

    // Kind 2, NotificationTime.

    public static NotificationTime fromCursor(Cursor cursor) {
        NotificationTime time = new NotificationTime();
        // Positions follow COLUMNS[2], and monday is true only for 1.
        time.id = cursor.getLong(0);
        time.type = cursor.getInt(1);
        time.dictionaryId = cursor.getLong(2);
        time.packageId = cursor.getLong(3);
        time.tags = cursor.getString(4);
        time.label = cursor.getString(5);
        time.wordsMode = cursor.getInt(6);
        time.learnedFrom = cursor.getInt(7);
        time.learnedTo = cursor.getInt(8);
        time.monday = cursor.getInt(9) == 1;
        time.notificationOccured = cursor.getInt(10);
        time.notificationsInterval = cursor.getInt(11);
        time.notificationPeriod = cursor.getInt(12);
        return time;
    }

    /** The first notification time stored, or null. */
    public NotificationTime findFirst() {
        // The lowest id comes first, so this is the oldest stored time.
        return (NotificationTime) first(null, null, "id");
    }

    public long insert(NotificationTime time) {
        ContentValues values = new ContentValues();
        values.put("type", time.type);
        values.put("dictionary_id", time.dictionaryId);
        values.put("package_id", time.packageId);
        values.put("tags", time.tags);
        values.put("label", time.label);
        values.put("words_mode", time.wordsMode);
        values.put("learned_from", time.learnedFrom);
        values.put("learned_to", time.learnedTo);
        values.put("monday", time.monday ? 1 : 0);
        values.put("occured", time.notificationOccured);
        values.put("interval", time.notificationsInterval);
        values.put("period", time.notificationPeriod);
        // Returns the new row id, or -1 on a failed insert, without setting time.id.
        return insertValues(tableName, values);
    }

    // Kind 3, SyncOptions: the week days and the parts are kept as bits.

    public static SyncOptions readSyncOptions(Cursor cursor) {
        SyncOptions options = new SyncOptions();
        options.id = cursor.getLong(0);
        options.timeMillis = cursor.getLong(1);
        int days = cursor.getInt(2);
        int parts = cursor.getInt(3);
        // Bit 0 is Monday and bit 6 is Sunday. For example, days 21 = 1+4+16 gives Monday,
        // Wednesday and Friday.
        options.monday = (days & 1) != 0;
        options.tuesday = (days & 2) != 0;
        options.wednesday = (days & 4) != 0;
        options.thursday = (days & 8) != 0;
        options.friday = (days & 16) != 0;
        options.saturday = (days & 32) != 0;
        options.sunday = (days & 64) != 0;
        // For example, parts 33 = 1+32 sets only isBackup and isStudyData.
        options.isBackup = (parts & 1) != 0;
        options.isFonts = (parts & 2) != 0;
        options.isCardDesign = (parts & 4) != 0;
        options.isPrefs = (parts & 8) != 0;
        options.isDefaultPacks = (parts & 16) != 0;
        options.isStudyData = (parts & 32) != 0;
        options.isForPackages = (parts & 64) != 0;
        return options;
    }

    public ArrayList getAll() {
        // Every row, with the lowest id first.
        return query(null, null, "id");
    }

    /** Removes the reminder time of the row's delete icon. */
    public void deleteSyncOptions(SyncOptions options) {
        delete("id = ?", new String[]{String.valueOf(options.id)});
    }

    public void saveSyncOptions(SyncOptions options) {
        ContentValues values = new ContentValues();
        values.put("time", options.timeMillis);
        // This is the reverse of readSyncOptions: Monday, Wednesday and Friday alone give 21, and
        // the parts flags pack the same way.
        values.put("days", (options.monday ? 1 : 0) | (options.tuesday ? 2 : 0) | (options.wednesday ? 4 : 0)
                | (options.thursday ? 8 : 0) | (options.friday ? 16 : 0) | (options.saturday ? 32 : 0)
                | (options.sunday ? 64 : 0));
        values.put("parts", (options.isBackup ? 1 : 0) | (options.isFonts ? 2 : 0) | (options.isCardDesign ? 4 : 0)
                | (options.isPrefs ? 8 : 0) | (options.isDefaultPacks ? 16 : 0) | (options.isStudyData ? 32 : 0)
                | (options.isForPackages ? 64 : 0));
        // A positive id updates that row. Otherwise a new row is inserted and options.id is left
        // as it was, so saving the same object again inserts another row.
        if (options.id > 0) {
            update(values, options.id);
        } else {
            insertValues(values);
        }
    }

    // Kind 4, Settings: one value (number and text) under a type number.

    static CardStat readStat(Cursor cursor) {
        CardStat stat = new CardStat();
        // Positions follow COLUMNS[4], and the user_id column fills profileId.
        stat.id = cursor.getLong(0);
        stat.type = cursor.getInt(1);
        stat.dictionaryId = cursor.getLong(2);
        stat.profileId = cursor.getLong(3);
        stat.value = cursor.getLong(4);
        stat.text = cursor.getString(5);
        stat.status = cursor.getInt(6);
        stat.time = cursor.getLong(7);
        return stat;
    }

    public CardStat findByType(int type) {
        // When several rows share the type, the lowest id wins whatever its text.
        return (CardStat) first("type = ?", new String[]{String.valueOf(type)}, "id");
    }

    /** The setting of the type for a dictionary and user, or null. */
    public CardStat findSetting(int type, long dictionaryId, Long userId) {
        // A null userId looks up user 0. For example, findByUser(null) asks for type 33,
        // dictionary 0 and user 0.
        return (CardStat) first("type = ? AND dictionary_id = ? AND user_id = ?", new String[]{String.valueOf(type),
                String.valueOf(dictionaryId), String.valueOf(userId != null ? userId : 0L)}, "id");
    }

    /** The voice source the user chose (setting 33: value 1 the server, otherwise the device), or null. */
    public CardStat findByUser(Long userId) {
        return findSetting(33, 0, userId);
    }

    /** The setting of the type whose text is text (any text when null), or null. */
    public CardStat getStat(int type, String text) {
        return text == null ? findByType(type)
                : (CardStat) first("type = ? AND text = ?", new String[]{String.valueOf(type), text}, "id");
    }

    /** The settings with this text, by type, for the types asked. */
    public Map<Integer, CardStat> getStats(String text, List types) {
        Map<Integer, CardStat> stats = new HashMap<>();
        // Each type runs its own query. A type with no row is left out of the map rather than
        // mapped to null, and the list elements must be Integers.
        for (Object type : types) {
            CardStat stat = getStat((Integer) type, text);
            if (stat != null) {
                stats.put((Integer) type, stat);
            }
        }
        return stats;
    }

    public Long getLong(int type, Long defaultValue) {
        CardStat stat = findByType(type);
        // The default is used only when no row of the type exists, not when the stored value is 0.
        return stat != null ? Long.valueOf(stat.value) : defaultValue;
    }

    public Integer getInteger(int type) {
        CardStat stat = findByType(type);
        // The value is narrowed to int, so a value beyond the int range wraps: 4294967301 gives 5.
        return stat != null ? Integer.valueOf((int) stat.value) : null;
    }

    public boolean isMiniCard() {
        // Only a value of 1 counts; with no row the default 0 gives false.
        return getLong(26, 0L) == 1L;
    }

    /** Keeps the server time a reply carried (setting 9), when it carried one. */
    public void store(Long serverTime) {
        // A null leaves the earlier stored time in place.
        if (serverTime != null) {
            setValue(9, serverTime, null);
        }
    }

    /**
     * Stores value under the type (and text when given), replacing the one stored before. It is
     * kept as the status too, which the word screens and trainings read of the word options.
     */
    public void setValue(int type, long value, String text) {
        // With a null text this finds the first row of the type whatever its text, and the update
        // keeps that text. For example, after a row (type 5, text 'a') is stored, setValue(5, 2,
        // null) changes that row's value and leaves 'a'.
        CardStat stat = getStat(type, text);
        if (stat == null) {
            stat = new CardStat();
            stat.type = type;
            stat.text = text;
            stat.value = value;
            // status is the value narrowed to int, so values beyond the int range wrap.
            stat.status = (int) value;
            insert(stat);
        } else {
            stat.value = value;
            stat.status = (int) value;
            // statValues writes every column from the row that was read back, so its dictionary,
            // user and time stay as stored.
            update(stat);
        }
    }

    static ContentValues statValues(CardStat stat) {
        ContentValues values = new ContentValues();
        values.put("type", stat.type);
        values.put("dictionary_id", stat.dictionaryId);
        // profileId goes to user_id, the column findSetting filters on.
        values.put("user_id", stat.profileId);
        values.put("value", stat.value);
        values.put("text", stat.text);
        values.put("status", stat.status);
        values.put("time", stat.time);
        return values;
    }

    public void insert(CardStat stat) {
        insertValues(statValues(stat));
    }

    public void update(CardStat stat) {
        // Updates by stat.id, so stat must come from a read and not from new CardStat().
        update(statValues(stat), stat.id);
    }

    public void remove(int type) {
        // Every row of the type goes, whatever its text, dictionary or user.
        delete("type = ?", new String[]{String.valueOf(type)});
    }

    // Kind 5, SynchObjectRemoved: PendingItem id is the removed row's server id.

    public static ArrayList readRemoved(Cursor cursor) {
        ArrayList items = new ArrayList<>();
        while (cursor.moveToNext()) {
            PendingItem item = new PendingItem();
            // Column 1, user_sid, is not read; the type, server id and time come from positions 2
            // to 4.
            item.type = cursor.getInt(2);
            item.id = cursor.getLong(3);
            item.timestamp = cursor.isNull(4) ? null : cursor.getLong(4);
            items.add(item);
        }
        return items;
    }

    /** Lists a removal for the server; nothing for null (the server never had the row). */
    public void add(PendingItem item) {
        if (item == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The removal is stamped with the user who is signed in now, not the owner of the removed
        // row.
        values.put("user_sid", Dimens.getUserSrvId());
        values.put("obj_type", item.type);
        values.put("obj_srv_id", item.id);
        values.put("time", item.timestamp);
        insertValues(values);
    }

    /** Drops the removals the server has taken, by server id. */
    public void writeBatch(List ids) {
        // List.toString gives '[4, 9]', which becomes 'obj_srv_id IN (4, 9)'. Matching rows go
        // whatever their user_sid.
        delete("obj_srv_id IN " + ids.toString().replace("[", "(").replace("]", ")"), null);
    }

    // Kind 6, Users.

    public static UserInfo readUser(Cursor cursor) {
        UserInfo user = new UserInfo();
        // Positions follow COLUMNS[6].
        user.id = cursor.getLong(0);
        user.userId = cursor.getLong(1);
        user.serverId = cursor.getLong(2);
        user.key = cursor.getString(3);
        user.login = cursor.getString(4);
        user.password = cursor.getString(5);
        user.email = cursor.getString(6);
        user.name = cursor.getString(7);
        user.accountType = cursor.getInt(8);
        user.languageCode = cursor.getInt(9);
        user.createdAt = cursor.isNull(10) ? null : cursor.getLong(10);
        user.updatedAt = cursor.isNull(11) ? null : cursor.getLong(11);
        user.validUntil = cursor.isNull(12) ? null : cursor.getLong(12);
        user.verified = cursor.getInt(13) == 1;
        user.googleId = cursor.getString(14);
        user.googleDisplayName = cursor.getString(15);
        user.googleGivenName = cursor.getString(16);
        user.googleFamilyName = cursor.getString(17);
        user.googleToken = cursor.getString(18);
        user.facebookId = cursor.getString(19);
        user.facebookName = cursor.getString(20);
        user.facebookToken = cursor.getString(21);
        user.googlePhotoUrl = cursor.getString(22);
        // the sync reads the server user id and the key under these names
        user.sid = user.userId;
        // user_key must hold a decimal number or be null; any other text makes Long.valueOf throw
        // NumberFormatException.
        user.dictId = user.key == null ? null : Long.valueOf(user.key);
        user.userKey = user.dictId;
        // the user databases list shows the name with the e-mail, else the login
        user.subtitle = user.email;
        user.altSubtitle = user.login;
        return user;
    }

    public UserInfo findUser(Long id) {
        return id == null ? null : (UserInfo) first("id = ?", new String[]{String.valueOf(id)}, null);
    }

    public void insert(UserInfo user) {
        ContentValues values = new ContentValues();
        // A row id of 0 or less takes the user id; if that is also not positive, no id is written
        // and SQLite assigns one. For example, id 0 with userId 42 and serverId 0 stores id 42 and
        // srv_id 42.
        if (user.id <= 0) {
            user.id = user.userId;
        }
        if (user.id > 0) {
            values.put("id", user.id);
        }
        values.put("user_id", user.userId);
        // the user's server id: sign-up and sign-in give it as the user id
        values.put("srv_id", user.serverId > 0 ? user.serverId : user.userId);
        // user_key prefers the text key, then the numeric userKey as text, and is null only when
        // both are missing.
        values.put("user_key", user.key != null ? user.key : user.userKey != null ? String.valueOf(user.userKey) : null);
        values.put("login", user.login);
        values.put("password", user.password);
        values.put("email", user.email);
        values.put("name", user.name);
        values.put("account_type", user.accountType);
        values.put("language", user.languageCode);
        values.put("created_at", user.createdAt);
        values.put("updated_at", user.updatedAt);
        values.put("valid_until", user.validUntil);
        values.put("verified", user.verified ? 1 : 0);
        values.put("google_id", user.googleId);
        values.put("google_name", user.googleDisplayName);
        values.put("google_given_name", user.googleGivenName);
        values.put("google_family_name", user.googleFamilyName);
        values.put("google_token", user.googleToken);
        values.put("facebook_id", user.facebookId);
        values.put("facebook_name", user.facebookName);
        values.put("facebook_token", user.facebookToken);
        values.put("google_photo", user.googlePhotoUrl);
        insertValues(values);
    }

    /** Stores the account data of a Google sign-in. */
    public void updateAll(long id, String login, String googleId, String displayName, String givenName,
                          String familyName, String photoUrl, String token, String name, String email, int accountType,
                          Long createdAt, Long updatedAt) {
        // accountValues writes the columns every sign-in shares, and only this provider's columns
        // are added, so the other provider's stored id and token stay.
        ContentValues values = accountValues(login, name, email, accountType, createdAt, updatedAt);
        values.put("google_id", googleId);
        values.put("google_name", displayName);
        values.put("google_given_name", givenName);
        values.put("google_family_name", familyName);
        values.put("google_photo", photoUrl);
        values.put("google_token", token);
        update(values, id);
    }

    /** Stores the account data of a Facebook sign-in. */
    public void updateSome(long id, String login, String facebookId, String facebookName, String token, String name,
                           String email, int accountType, Long createdAt, Long updatedAt) {
        // The same shared columns are written, and the other provider's columns are left as
        // stored.
        ContentValues values = accountValues(login, name, email, accountType, createdAt, updatedAt);
        values.put("facebook_id", facebookId);
        values.put("facebook_name", facebookName);
        values.put("facebook_token", token);
        update(values, id);
    }

    /** Stores the account data of a sign-in with e-mail and password. */
    public void updateKey(long id, String login, String email, String password, String name, int accountType,
                          Long createdAt, Long updatedAt) {
        ContentValues values = accountValues(login, name, email, accountType, createdAt, updatedAt);
        // Only the password is added, and the token columns stay untouched.
        values.put("password", password);
        update(values, id);
    }

    static ContentValues accountValues(String login, String name, String email, int accountType, Long createdAt,
                                       Long updatedAt) {
        // createdAt and updatedAt may be null and are then written as SQL NULL, replacing what was
        // stored.
        ContentValues values = new ContentValues();
        values.put("login", login);
        values.put("name", name);
        values.put("email", email);
        values.put("account_type", accountType);
        values.put("created_at", createdAt);
        values.put("updated_at", updatedAt);
        return values;
    }

    /** Saves the name and e-mail the user edited (row id; the server id and details have no column to change). */
    public void updateUser(Long id, Long serverId, String name, String email, String details) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("email", email);
        update(values, id);
    }

    /** Stores the account row with what the Google sign-in reported (id, names, photo, token). */
    public void updateGoogleAccount(long id, String googleId, String googleName, String givenName, String photo,
                                    String token, String name, int language, int accountType, boolean verified) {
        ContentValues values = new ContentValues();
        // login, e-mail, password and the dates are left as stored.
        values.put("google_id", googleId);
        values.put("google_name", googleName);
        values.put("google_given_name", givenName);
        values.put("google_photo", photo);
        values.put("google_token", token);
        values.put("name", name);
        values.put("language", language);
        values.put("account_type", accountType);
        values.put("verified", verified ? 1 : 0);
        update(values, id);
    }

    /** Stores the account the server answered a password change with. */
    public void updateUserInfo(Long id, Long userId, String email, String password, String name, String oldPassword,
                               Long updatedAt, Boolean verified) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("email", email);
        // A null new password keeps oldPassword, and a null verified stores 0.
        values.put("password", password != null ? password : oldPassword);
        values.put("name", name);
        values.put("updated_at", updatedAt);
        values.put("verified", verified != null && verified ? 1 : 0);
        update(values, id);
    }

    /** The difficulty level the server keeps for the user becomes the app's (pref SDL). */
    public void updateNoteLevel(long id, int level, long time, Object context) {
        // The level goes to shared preferences through apply(), which returns before the write
        // reaches storage; the Users row is left as it is.
        this.context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit().putInt("SDL", level).apply();
    }

    public void updateLanguage(long id, int language, long time, Object context) {
        ContentValues values = new ContentValues();
        values.put("language", language);
        // updated_at takes the given time together with the new language.
        values.put("updated_at", time);
        update(values, id);
    }

    /** Drops the stored token of a Google (google) or Facebook (facebook) sign-in that failed. */
    public void updateAccount(long id, boolean google, boolean facebook) {
        // With both flags false the values stay empty, and SQLiteDatabase.update rejects empty
        // values with IllegalArgumentException, so at least one flag must be true.
        ContentValues values = new ContentValues();
        if (google) {
            values.putNull("google_token");
        }
        if (facebook) {
            values.putNull("facebook_token");
        }
        update(values, id);
    }

    /** Writes the edited dictionary, mode, tags and range of a stored notification time. */
    public void update(NotificationTime time) {
        // package_id, label, monday and the occured, interval and period columns keep their stored
        // values.
        ContentValues values = new ContentValues();
        values.put("type", time.type);
        values.put("dictionary_id", time.dictionaryId);
        values.put("tags", time.tags);
        values.put("words_mode", time.wordsMode);
        values.put("learned_from", time.learnedFrom);
        values.put("learned_to", time.learnedTo);
        update(values, time.id);
    }
}
