/*
 * Reads and writes the event database: loads the event ids of a context, logs counts of dropped
 * events and runs jobs inside one transaction, while g formats ids as a bracketed list.
 */
package l4;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event store on SQLite, moved into this package by the shrinker: d its limits (d.b the most events loaded
 * at once), a the database, d() the events of a context, e counts dropped events by reason.
 */
public class j_2 {
    public final Limits d = new Limits();
    private final SQLiteDatabase db;

    public j_2(SQLiteDatabase db) {
        this.db = db;
    }

    public static final class Limits {
        public int b = 200;
    }

    public SQLiteDatabase a() {
        return db;
    }

    /**
     * Selects only the _id column of rows whose context_id equals the context's id, at most limit
     * rows, so each result carries its id and context with an empty Event; limit comes from the
     * caller, not from d.
     */
    public List<b_2> d(SQLiteDatabase database, e4.j_2 context, int limit) {
        ArrayList<b_2> events = new ArrayList<>();
        Cursor cursor = database.query("events", new String[]{"_id"}, "context_id = ?", new String[]{String.valueOf(context.id)}, null, null, null, String.valueOf(limit));
        // The finally block closes the cursor even when reading a row throws.
        try {
            while (cursor.moveToNext()) events.add(new b_2(cursor.getLong(0), context, new b_2.Event()));
        } finally {
            cursor.close();
        }
        return events;
    }

    /** The ids as a list in brackets: (3,7,9). */
    public static String g(Iterable<?> ids) {
        StringBuilder sb = new StringBuilder("(");
        for (Object id : ids) {
            // A comma goes before every id but the first, since the buffer holds more than "("
            // only after one id; no ids give "()".
            if (sb.length() > 1) sb.append(',');
            sb.append(id);
        }
        return sb.append(')').toString();
    }

    /**
     * The reason is stored as its enum ordinal, so reordering the h4.c_2 constants changes what
     * existing rows mean; key fills log_source.
     */
    public void e(long count, h4.c_2 reason, String key) {
        db.execSQL("INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)",
                new Object[]{key, reason.ordinal(), count});
    }

    /** Runs a job on the store's database inside one transaction. */
    public void f(Runnable job) {
        SQLiteDatabase db = a();
        // If job throws, setTransactionSuccessful is skipped and endTransaction rolls back what
        // the job wrote; the exception still propagates to the caller.
        db.beginTransaction();
        try {
            job.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
