/*
 * Drives a poll that repeats until a condition holds or a limit runs out. Each handled message
 * bumps the shared counter and tries to fill the language row. Once that works, or the tenth tick
 * arrives, the timer is cancelled, cleared and the progress hidden.
 */
package app.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.db.DatabaseManager;
import app.dialogs.AppContext;

/**
 * Receives the voice panel's one-second ticks while the device engine starts: once the engine
 * lists the dictionary's locales, or after 10 ticks, it fills the language row, hides the
 * progress and stops the ticks.
 */
public final class StatusUpdater extends Handler {
    public final VoicePropertyPanel screen;
    public final Context context;
    public final DatabaseManager db;
    public final AppContext host;
    /**
     * A one-element array, so the count is shared with whoever holds the same array and outlives
     * this handler.
     */
    public final int[] ticks;

    public StatusUpdater(VoicePropertyPanel screen, Context context, DatabaseManager db, AppContext host, int[] ticks) {
        this.screen = screen;
        this.context = context;
        this.db = db;
        this.host = host;
        this.ticks = ticks;
    }

    @Override
    public void handleMessage(Message message) {
        // The tick is counted before the timer check, so even a late message bumps it.
        ticks[0]++;
        // A null timer means polling has already stopped, so a message still in the queue does
        // nothing.
        if (screen.pollTimer == null) {
            return;
        }
        // The spinner update runs on every tick. With ||, the tenth tick stops polling even when
        // it fails, e.g. ticks[0] reaching 10.
        if (screen.updateLanguageSpinner(context, db, host) || ticks[0] >= 10) {
            screen.pollTimer.cancel();
            // Clearing the field makes any later queued message return at the null check.
            screen.pollTimer = null;
            screen.hideProgress();
        }
    }
}
