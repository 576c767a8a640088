/*
 * A task that writes the chosen dictionary, mode, tags and learned range into the view's saved
 * time. It then inserts the row if it has no id yet, otherwise updates it.
 */
package app.settings;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.NotificationTime;
import app.task.Task2;

/** Stores the reminder's word selection (dictionary, mode, tags, learned range) in its NotificationTime row. */
public final class Callback extends Task2 {
    final NotificationSettingsView view;
    final String tags;
    final long dictionaryId;
    final int type;
    final int minValue;
    final int maxValue;
    final DatabaseManager db;
    final AppContext appState;

    public Callback(NotificationSettingsView view, String tags, long dictionaryId, int type, int minValue, int maxValue,
                    DatabaseManager db, AppContext appState) {
        // type goes to Task2 as well as being kept here as the words mode.
        super(type);
        this.view = view;
        this.tags = tags;
        this.dictionaryId = dictionaryId;
        this.type = type;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.db = db;
        this.appState = appState;
    }

    @Override
    public final void run() {
        // The view's own object is edited in place, so the view sees the new values without
        // reloading.
        NotificationTime time = view.savedTime;
        time.dictionaryId = dictionaryId;
        // the words mode: the page shows it from wordsMode again, the reminder picks its words by it
        time.type = time.wordsMode = type;
        time.tags = tags;
        time.learnedFrom = minValue;
        time.learnedTo = maxValue;
        // An id below 1 means the row is not stored yet. The id returned by insert is written
        // back, so the next run updates, e.g. 0 becomes 7, then update.
        if (time.id < 1) {
            time.id = db.getNumberTable().insert(time);
        } else {
            db.getNumberTable().update(time);
        }
    }
}
