/*
 * Checks that a fresh database at version 26 gets every table named in DbConfig.TABLES, and that
 * an upgrade from 25 to 26 keeps the full table set but empties the Word table.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbConfigTest {

    /**
     * Reads the first column of the first row as an int; a count(*) query always returns one row,
     * so moveToFirst always has a row to land on, and try-with-resources closes the cursor.
     */
    private static int count(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void freshDatabaseHasEveryTableAndUpgradeKeepsThem() {
        DbConfig config = new DbConfig(RuntimeEnvironment.getApplication(), DbConfig.DATABASE_NAME, null, 26);
        SQLiteDatabase db = config.getWritableDatabase();
        for (String table : DbConfig.TABLES) {
            // Each TABLES entry starts with the table name followed by a space, so the text before
            // the first space is the name, e.g. an entry beginning "Word " gives "Word".
            String name = table.substring(0, table.indexOf(' '));
            assertEquals(name, 1, count(db, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", name));
        }
        ContentValues word = new ContentValues();
        word.put("name", "house");
        word.put("dictionary_id", 1);
        word.put("wait_send", 1);
        assertTrue(db.insert("Word", null, word) > 0);

        // The row inserted above is gone after the upgrade, while the number of user tables
        // (SQLite's internal tables and android_metadata excluded) still equals TABLES.length.
        config.onUpgrade(db, 25, 26);
        assertEquals(0, count(db, "SELECT count(*) FROM Word"));
        assertEquals(DbConfig.TABLES.length,
                count(db, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'"));
        db.close();
    }
}
