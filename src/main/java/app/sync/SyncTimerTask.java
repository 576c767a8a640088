/*
 * TimerTask that, unless the shared flag has been cleared, opens the database and then hands the
 * stored activity, file, uri and callbacks to owner.c.
 */
package app.sync;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.y_2;

import java.io.File;
import java.util.TimerTask;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.requests.TaggedHolder;

public final class SyncTimerTask extends TimerTask {
    public final y_2 owner;
    public final AppContext settings;
    public final DatabaseManager cache;
    public final Activity activity;
    public final Uri uri;
    public final int[] ids;
    public final File file;
    public final boolean[] flags;
    public final View.OnClickListener listener;
    public final TaggedHolder onSuccess;
    public final TaggedHolder onFailure;

    public SyncTimerTask(y_2 owner, boolean[] flags, DatabaseManager cache, Activity activity, AppContext settings, int[] ids, File file, Uri uri, View.OnClickListener listener, TaggedHolder onSuccess, TaggedHolder onFailure) {
        this.owner = owner;
        this.flags = flags;
        this.cache = cache;
        this.activity = activity;
        this.settings = settings;
        this.ids = ids;
        this.file = file;
        this.uri = uri;
        this.listener = listener;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void run() {
        // Checked first, so a cancelled run does not open the database.
        if (flags != null && flags.length > 0 && !flags[0])
            return;

        // Runs on the Timer's own thread rather than the main thread. The database is opened on
        // every run, unlike SyncRunnable, which reopens it only after its retry limit.
        cache.openDatabase();

        owner.c(activity, cache, settings, ids, file, uri, flags, listener, onSuccess, onFailure);
    }
}
