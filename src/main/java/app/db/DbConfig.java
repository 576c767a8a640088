/*
 * Defines the database schema as a list of table definitions and creates or recreates those tables
 * through the SQLiteOpenHelper lifecycle. Each TABLES entry is a table name, a space and a
 * parenthesised column list, so onCreate can prefix it with CREATE TABLE and onUpgrade can cut the
 * name off at the first space. Synced tables share the four columns in SYNC, appended after their
 * own columns. An upgrade from any version discards every row and rebuilds the empty schema,
 * because onUpgrade drops each table and then calls onCreate.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The open helper of the app's database: onCreate makes every table the DAOs read and write,
 * onUpgrade drops them and makes them again.
 */
public class DbConfig extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "words.db";
    public static final String EXTRA_RESTORED = "db_restored";
    /** Columns every synced table has; see BaseDao.putSyncValues. */
    static final String SYNC = ", user_srv_id INTEGER, srv_id INTEGER, wait_send INTEGER, srv_last_modif INTEGER";
    /**
     * Each entry must start with the table name and a single space before the opening parenthesis:
     * onUpgrade takes the text up to the first space as the name to drop, so "Word (id ..." yields
     * "Word". Where SYNC is appended, its four columns follow the table's own ones, so a DAO
     * reading them by position starts right after the last own column. In Word,
     * srv_last_rate_modif comes after them.
     */
    static final String[] TABLES = {
            "Word (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, translation TEXT, translation_addition TEXT,"
                    + " closed TEXT, dictionary_id INTEGER, rate INTEGER, tags TEXT, transcription TEXT, example TEXT,"
                    + " example_translation TEXT, package_id TEXT, register INTEGER, last_modification INTEGER,"
                    + " last_rate_modification INTEGER, last_training INTEGER, level_know INTEGER" + SYNC /* same order as WordDao.columns */
                    + ", srv_last_rate_modif INTEGER)",
            "Dictionary (id INTEGER PRIMARY KEY AUTOINCREMENT, language_id INTEGER, type INTEGER, position INTEGER,"
                    + " progress INTEGER, tts_locale TEXT, vlk TEXT, selected INTEGER" + SYNC + ")",
            "Tags (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, dictionary_id INTEGER, created_at INTEGER,"
                    + " last_add_to_word INTEGER, open_share INTEGER" + SYNC + ")",
            "Image (id INTEGER PRIMARY KEY AUTOINCREMENT, word_id INTEGER, dictionary_id INTEGER, package_id INTEGER,"
                    + " image_name INTEGER, created_at INTEGER, image BLOB, thumb BLOB, removed INTEGER" + SYNC + ")",
            "Excersise (id INTEGER PRIMARY KEY AUTOINCREMENT, dictionary_id INTEGER, word_id INTEGER, mode INTEGER,"
                    + " correct INTEGER, no_hints INTEGER, is_new INTEGER, group_id INTEGER, ord INTEGER, date INTEGER"
                    + SYNC + ")",
            "WordRateChange (id INTEGER PRIMARY KEY AUTOINCREMENT, dict_id INTEGER, word_id INTEGER, old_rate INTEGER,"
                    + " new_rate INTEGER, is_new INTEGER, dof INTEGER, change_by_time INTEGER" + SYNC + ")",
            "WordPackage (id INTEGER PRIMARY KEY AUTOINCREMENT, dictionary_id INTEGER, package_id INTEGER,"
                    + " number INTEGER, name TEXT, title TEXT, difficulty INTEGER, word_count INTEGER,"
                    + " max_word_count INTEGER, total INTEGER, last_modification INTEGER, timestamp INTEGER,"
                    + " reg INTEGER, pkey TEXT" + SYNC + ")",
            "SynchObjectRemoved (id INTEGER PRIMARY KEY AUTOINCREMENT, user_sid INTEGER, obj_type INTEGER,"
                    + " obj_srv_id INTEGER, time INTEGER)",
            "Users (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, srv_id INTEGER, user_key TEXT, login TEXT,"
                    + " password TEXT, email TEXT, name TEXT, account_type INTEGER, language INTEGER,"
                    + " created_at INTEGER, updated_at INTEGER, valid_until INTEGER, verified INTEGER,"
                    + " google_id TEXT, google_name TEXT, google_given_name TEXT, google_family_name TEXT,"
                    + " google_token TEXT, facebook_id TEXT, facebook_name TEXT, facebook_token TEXT, google_photo TEXT)",
            "Settings (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, dictionary_id INTEGER, user_id INTEGER,"
                    + " value INTEGER, text TEXT, status INTEGER, time INTEGER)",
            "NotificationTime (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, dictionary_id INTEGER,"
                    + " package_id INTEGER, tags TEXT, label TEXT, words_mode INTEGER, learned_from INTEGER,"
                    + " learned_to INTEGER, monday INTEGER, occured INTEGER, interval INTEGER, period INTEGER)",
            "Buffer (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, v_int INTEGER, v_long INTEGER)",
            "SyncOptions (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, days INTEGER, parts INTEGER)",
            "Voice (id INTEGER PRIMARY KEY AUTOINCREMENT, w_id INTEGER, vs INTEGER, d_id INTEGER, linked_w_id INTEGER,"
                    + " path TEXT, created_at INTEGER)",
            "VoiceSupp (id INTEGER PRIMARY KEY AUTOINCREMENT, d_id INTEGER, language_code TEXT, gender INTEGER,"
                    + " quality INTEGER, letter INTEGER, voice_name TEXT, engine TEXT, language TEXT, voice TEXT,"
                    + " format TEXT, rate REAL" + SYNC + ")",
            "SyncStats (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, data TEXT)",
            "ImageCache (id INTEGER PRIMARY KEY AUTOINCREMENT, act_id INTEGER, image_id INTEGER, status INTEGER,"
                    + " image BLOB, thumb BLOB)"};
    public Context context;

    /**
     * Passes name, factory and version straight to SQLiteOpenHelper, which compares the version
     * with the stored one when the database is opened; a higher value triggers onUpgrade.
     */
    public DbConfig(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created in array order; none of them declares foreign keys, so the order
        // carries no constraint.
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // IF EXISTS lets the loop run even when the stored schema lacks some of the tables now
            // listed.
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
        }
        // Recreating afterwards leaves every table empty, so no rows are carried over from
        // oldVersion to newVersion.
        onCreate(db);
    }
}
