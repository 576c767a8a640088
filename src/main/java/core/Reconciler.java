/*
 * sameVersion treats a row as unchanged when current exists and its stamp (compared null-safely)
 * and its upload-pending flag equal those of the sent copy. updateExercises sets wait_send to 0 on
 * the Excersise rows of every non-null group id, with one UPDATE per group through
 * DatabaseManager.database.
 */
package core;

import android.content.ContentValues;

import java.util.Objects;
import java.util.Set;

import app.db.DatabaseManager;
import app.model.Dictionary2;

/** Decides whether a server answer may overwrite a local row, and closes the answered exercise groups. */
public final class Reconciler {
    /** The row was not changed again after it was sent. */
    public static boolean sameVersion(Dictionary2 sent, Dictionary2 current) {
        return current != null && Objects.equals(sent.getStamp(), current.getStamp())
                && sent.isUploadPending() == current.isUploadPending();
    }

    /** The exercises of the groups the server answered have nothing more to send. */
    public static void updateExercises(DatabaseManager db, Set groupIds) {
        ContentValues values = new ContentValues();
        values.put("wait_send", 0);
        for (Object group : groupIds) {
            if (group != null) {
                // No transaction wraps these updates, so a failure partway leaves the earlier
                // groups updated.
                DatabaseManager.database.update("Excersise", values, "group_id = ?", new String[]{String.valueOf(group)});
            }
        }
    }
}
