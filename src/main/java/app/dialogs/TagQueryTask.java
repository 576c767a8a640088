/*
 * A Task2 job that looks each name up in the dictionary through the tag table's findByName. Every
 * tag found is appended to the caller's list in name order, and names with no tag are skipped. The
 * caller owns found and reads it after the run.
 */
package app.dialogs;

import app.db.DatabaseManager;
import app.model.Tag;
import app.task.Task2;

import java.util.List;

/** Looks up the chosen tag names in a dictionary and collects the tags found. */
public final class TagQueryTask extends Task2 {
    final List names;
    final DatabaseManager db;
    final long dictionaryId;
    final List found;

    public TagQueryTask(List names, DatabaseManager db, long dictionaryId, List found, int mode) {
        super(mode);
        this.names = names;
        this.db = db;
        this.dictionaryId = dictionaryId;
        this.found = found;
    }

    @Override
    public final void run() {
        for (Object name : names) {
            // Each name must be a String, or the cast throws.
            Tag tag = db.getCountTable().findByName(dictionaryId, (String) name);
            if (tag != null) {
                found.add(tag);
            }
        }
    }
}
