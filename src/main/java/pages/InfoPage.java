/*
 * Refreshes the settings view only when the property has one, then schedules the next reminder
 * from the same property, so scheduling happens even when no view is attached.
 */
package pages;

import com.torrefen.property.AProperty;
import com.torrefen.task.ReceiverScheduler;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.settings.NotificationSettingsView;

/**
 * The reminders page after a reminder time was saved: its list of times is shown again and the
 * next reminder is scheduled from the saved settings.
 */
public final class InfoPage {
    public void show(AProperty property, DatabaseManager db, AppContext appContext) {
        NotificationSettingsView view = property.notificationSettings;
        if (view != null) {
            view.populateTags(property, db, appContext);
        }
        // Runs after the optional refresh whatever the null check found, and makes a new scheduler
        // on each call.
        new ReceiverScheduler().schedule(property);
    }
}
