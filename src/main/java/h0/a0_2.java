/*
 * Wraps the system NotificationManager and answers whether the app's notifications are enabled.
 */
package h0;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notification helper, moved into this package by the shrinker.
 */
public final class a0_2 {
    private final NotificationManager manager;

    public a0_2(Context context) {
        // The manager is fetched once here, so every a() call reuses it.
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Whether the user lets the app show notifications. */
    public final boolean a() {
        return manager.areNotificationsEnabled();
    }
}
