/*
 * One retry step for the sync work driven by y_2. It stops when the shared flag has been cleared;
 * otherwise it calls back into y_2 with the same arguments. After enough attempts, it resets the
 * counter, closes and reopens the database and restarts through k or l.
 */
package app.sync;

import android.content.Context;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.y_2;

import java.io.File;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.requests.TaggedHolder;

public final class SyncRunnable implements Runnable {
    public final y_2 owner;
    public final AppContext settings;
    public final DatabaseManager cache;
    public final Context context;
    public final Uri uri;
    public final int[] ids;
    public final File file;
    public final boolean[] flags;
    public final View.OnClickListener listener;
    public final TaggedHolder onSuccess;
    public final TaggedHolder onFailure;

    public SyncRunnable(y_2 owner, boolean[] flags, DatabaseManager cache, Uri uri, Context context, AppContext settings, int[] ids, View.OnClickListener listener, TaggedHolder onSuccess, TaggedHolder onFailure, File file) {
        this.owner = owner;
        this.flags = flags;
        this.cache = cache;
        this.uri = uri;
        this.context = context;
        this.settings = settings;
        this.ids = ids;
        this.listener = listener;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.file = file;
    }

    @Override
    public final void run() {
        // A null or empty flags array never cancels; only an explicit false in the first slot
        // does.
        if (flags != null && flags.length > 0 && !flags[0]) {
            return;
        }

        // After more than 10 attempts the database is closed and reopened before starting over
        if (owner.b++ > 10) {
            owner.b = 0;
            // The database is closed before its helper, and both static fields are set to null
            // before openDatabase is called.
            SQLiteClosable database = DatabaseManager.database;
            if (database != null) {
                database.close();
            }
            DatabaseManager.database = null;
            SQLiteOpenHelper openHelper = DatabaseManager.helper;
            if (openHelper != null) {
                openHelper.close();
            }
            DatabaseManager.helper = null;
            cache.openDatabase();

            // A non-null uri picks the static k path; otherwise the file-based l path on the owner
            // is used.
            if (uri != null)
                y_2.k(context, cache, settings, ids, uri, flags, listener, onSuccess, onFailure);
            else
                owner.l(context, cache, settings, ids, file, flags, listener, onSuccess, onFailure);
        } else
            owner.c(context, cache, settings, ids, file, uri, flags, listener, onSuccess, onFailure);
    }
}
