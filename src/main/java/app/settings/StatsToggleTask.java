/*
 * Runs after a dictionary is chosen in a kind 0 StatsClickListener and reads that listener's
 * slots: target is the settings view, arg1 the DatabaseManager, arg2 the AppContext, and arg4 the
 * Activity. Unless reverse is set, it saves the chosen dictionary into the NotificationTime. It
 * then redraws the tag buttons and refreshes the tags.
 */
package app.settings;

import android.app.Activity;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.NotificationTime;
import app.task.Task2;

/**
 * Stores the newly selected dictionary and refreshes the tag views of the settings screen.
 */
public final class StatsToggleTask extends Task2 {
    public final StatsClickListener holder;
    public final boolean reverse;

    public StatsToggleTask(StatsClickListener statsDayClickListener, boolean reverse) {
        super(0);
        this.holder = statsDayClickListener;
        this.reverse = reverse;
    }

    @Override
    public final void run() {
        // reverse is true when no dictionary had been chosen before. In that case nothing is saved
        // and the views are only redrawn.
        if (!this.reverse) {
            NotificationSettingsView notificationSettingsView = (NotificationSettingsView) this.holder.target;
            long access = notificationSettingsView.lastUpdate;
            DatabaseManager databaseManager = (DatabaseManager) this.holder.arg1;
            AppContext appContext = (AppContext) this.holder.arg2;
            NotificationTime notificationTime = notificationSettingsView.savedTime;
            if (notificationTime != null) {
                // Keeps the saved type and learned range but passes null for the tags, so tags
                // chosen for the previous dictionary are not kept.
                notificationSettingsView.saveSelection(access, notificationTime.type, null, notificationTime.learnedFrom, notificationTime.learnedTo, databaseManager, appContext);
            }
        }
        ((NotificationSettingsView) this.holder.target).renderTagButtons((Activity) this.holder.arg4, (DatabaseManager) this.holder.arg1, (AppContext) this.holder.arg2);
        ((NotificationSettingsView) this.holder.target).refreshTags((DatabaseManager) this.holder.arg1, (AppContext) this.holder.arg2);
    }
}
