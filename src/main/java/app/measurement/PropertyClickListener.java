/*
 * Database part of the upload controller. db starts null and must be assigned, and prune fails
 * with IllegalStateException unless initialize ran first.
 */
package app.measurement;

import android.database.sqlite.SQLiteDatabase;

/**
 * The upload controller's database: db when one is open.
 */
public final class PropertyClickListener extends UploadComponent {
    public SQLiteDatabase db;

    public PropertyClickListener(ScoreRunnable controller) {
        super(controller);
    }

    public boolean isAvailable() {
        return db != null;
    }

    /**
     * Returns db as is, so the result is null whenever isAvailable is false.
     */
    public SQLiteDatabase getWritableDatabase() {
        return db;
    }

    /** Called before the first upload; the parts must be initialized by then. */
    public void prune() {
        checkInitialized();
    }
}
