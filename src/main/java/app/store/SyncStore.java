/*
 * Reads and writes per-user long stamps through the settings table, keyed by record type and the
 * user id as text. Missing rows and null values both become 0.
 */
package app.store;

import app.db.DatabaseManager;
import app.model.CardStat;

/** The sync stamps of a user (times and ids reached per record type), kept in the settings table. */
public final class SyncStore {
    public static long getLong(int type, long userId, DatabaseManager db) {
        // A missing row reads as 0.
        CardStat stat = db.getBooleanTable().getStat(type, String.valueOf(userId));
        return stat != null ? stat.value : 0L;
    }

    public static long getSyncTime(int type, Long userId, DatabaseManager db) {
        // A null user reads 0 without touching the table.
        return userId == null ? 0L : getLong(type, userId, db);
    }

    public static void putLong(int type, long userId, Long value, DatabaseManager db) {
        // A null value is stored as 0, so a later read cannot tell unset from zero.
        db.getBooleanTable().setValue(type, value != null ? value : 0L, String.valueOf(userId));
    }
}
