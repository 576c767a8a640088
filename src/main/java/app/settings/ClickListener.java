/*
 * A task that looks each stored name up among the tags of the saved time's dictionary. It appends
 * the found names to the view's tag list.
 */
package app.settings;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Tag;
import app.task.Task2;

import java.util.List;

/** Fills the reminder's tag list with the stored names that exist as tags of its dictionary. */
public final class ClickListener extends Task2 {
    final NotificationSettingsView view;
    final List names;
    final AppContext appState;
    final DatabaseManager db;

    public ClickListener(NotificationSettingsView view, List names, AppContext appState, DatabaseManager db) {
        super(0);
        this.view = view;
        this.names = names;
        this.appState = appState;
        this.db = db;
    }

    @Override
    public final void run() {
        // Each element is cast to String, so a list holding anything else throws
        // ClassCastException.
        for (Object name : names) {
            // The lookup uses savedTime's dictionary, so that id must be set before this runs.
            Tag tag = db.getCountTable().findByName(view.savedTime.dictionaryId, (String) name);
            // Names with no matching tag are skipped silently. Found names are added to whatever
            // tagList already holds.
            if (tag != null) {
                view.tagList.add(tag.name);
            }
        }
    }
}
