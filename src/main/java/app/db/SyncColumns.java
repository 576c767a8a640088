/*
 * Fills a row's four sync fields from a cursor, with each index passed separately so a table may
 * hold the columns in any order. Nullable ids and times stay null, and wait_send is true only when
 * the column holds 1.
 */
package app.db;

import android.database.Cursor;

import app.model.Dictionary2;

/** Reads the sync columns of a row from a cursor at the positions the caller gives. */
final class SyncColumns {
    static void read(Dictionary2 row, Cursor cursor, int userSrvId, int srvLastModif, int srvId, int waitSend) {
        row.userSrvId = cursor.isNull(userSrvId) ? null : cursor.getLong(userSrvId);
        row.srvLastModif = cursor.isNull(srvLastModif) ? null : cursor.getLong(srvLastModif);
        row.srvId = cursor.isNull(srvId) ? null : cursor.getLong(srvId);
        row.waitSend = !cursor.isNull(waitSend) && cursor.getInt(waitSend) == 1;
    }
}
