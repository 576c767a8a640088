/*
 * Keeps the SyncStats table through the base table class. update inserts a new row stamped with
 * the current time in milliseconds on every call, so earlier times are kept rather than
 * overwritten.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;

import java.util.Date;

import app.dialogs.AppContext;

/** The SyncStats table: the time each step of a sync with the server last ran. */
public class SyncStatsDao extends BaseDao {
    public SyncStatsDao(DatabaseManager manager, Context context, Object unused) {
        super(manager, context, -1, "SyncStats", new String[]{"id", "time", "data"});
    }

    /** Records that a sync step ran now. */
    public void update(AppContext context) {
        ContentValues values = new ContentValues();
        values.put("time", new Date().getTime());
        // Only time is put; data is left unset.
        insertValues(tableName, values);
    }
}
