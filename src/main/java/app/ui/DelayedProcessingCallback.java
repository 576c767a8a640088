/*
 * Result callback that ignores the result string and posts a WordProcessingTask 50 ms later,
 * giving it the activity, button, spinner, item views, database and context this callback was
 * built with.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.widget.Button;
import android.widget.Spinner;

import app.common.ListUtil;
import app.db.DatabaseManager;
import app.dialogs.AppContext;

public final class DelayedProcessingCallback extends ListUtil {
    public final ItemViews holder;
    public final Activity activity;
    public final Button button;
    public final Spinner spinner;
    public final DatabaseManager store;
    public final AppContext profile;

    public DelayedProcessingCallback(Activity activity, Button button, Spinner spinner, ItemViews holder, DatabaseManager store, AppContext profile) {
        this.holder = holder;
        this.activity = activity;
        this.button = button;
        this.spinner = spinner;
        this.store = store;
        this.profile = profile;
    }

    @Override
    public final void onResult(String str) {
        // new Handler() binds to the calling thread's Looper, so onResult must run on a thread
        // that has one, normally the UI thread.
        new Handler().postDelayed(new WordProcessingTask(this.activity, this.button, this.spinner, this.holder, this.store, this.profile), 50L);
    }
}
