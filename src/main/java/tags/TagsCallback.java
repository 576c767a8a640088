/*
 * Database job that appends the matching tags of each name to out.
 */
package tags;

import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseManager;
import app.task.Task2;
import app.util.AppUtils;

/**
 * Finds the tags saved by name for the training filter: every tag of the user with one of the names goes to out.
 */
public final class TagsCallback extends Task2 {
    public final AppUtils utils;
    public final List<String> names;
    public final DatabaseManager database;
    public final ArrayList out;

    public TagsCallback(AppUtils utils, List<String> names, DatabaseManager database, ArrayList out) {
        super(0);
        this.utils = utils;
        this.names = names;
        this.database = database;
        this.out = out;
    }

    @Override
    public void run() {
        for (String name : names) {
            // out is appended to and never cleared, so an empty names list leaves it as it was and
            // a repeated name adds its tags twice.
            out.addAll(database.getCountTable().findAllByName(name));
        }
    }
}
