/*
 * Starts a word import. It queues BackgroundTask mode 3 on the database and builds done and cancel
 * buttons whose listeners share one Timer with the progress ticks. That timer posts progress from
 * a one-element counter every 100 ms. It then calls n and i on the holder's analytics object and
 * runs an ImportTask with the holder's URI and the spinner position.
 */
package app.ui;

import android.app.Activity;
import android.net.Uri;
import android.widget.Button;
import android.widget.Spinner;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.R;

import java.util.Timer;

import app.clicks.ClickCallback;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.dictionary.ImportTask;
import app.ui.handlers.Dimens;

public final class WordProcessingTask implements Runnable {
    public final ItemViews holder;
    public final DatabaseManager store;
    public final AppContext profile;
    public final Activity activity;
    public final Button button;
    public final Spinner spinner;

    public WordProcessingTask(Activity activity, Button button, Spinner spinner, ItemViews holder, DatabaseManager store, AppContext profile) {
        this.holder = holder;
        this.store = store;
        this.profile = profile;
        this.activity = activity;
        this.button = button;
        this.spinner = spinner;
    }

    @Override
    public final void run() {
        ItemViews holder = this.holder;
        DatabaseManager store = this.store;
        AppContext profile = this.profile;
        store.runInDatabase(new BackgroundTask(3, holder, store, profile));
        // The same array goes to the progress handler and the ImportTask, so the handler sees the
        // task's current count in element 0.
        int[] counter = {0};
        Timer timer = new Timer();
        Activity activity = this.activity;
        Button doneButton = new Button(activity);
        Button button = this.button;
        // Both buttons go to the ImportTask; each listener also gets the timer used for the
        // progress ticks.
        doneButton.setOnClickListener(new MultiActionClickListener(holder, timer, store, profile, button));
        Button cancelButton = new Button(activity);
        cancelButton.setOnClickListener(new ClickCallback(4, holder, timer));
        String str = activity.getString(R.string.processed_words) + ": ";
        ProgressMessageHandler progressHandler = new ProgressMessageHandler(0, holder, str, counter);
        // The first tick runs at once, then one every 100 ms, each carrying the progress handler.
        timer.schedule(new DispatchTask(3, progressHandler), 0L, 100L);
        // The analytics object is created once and reused on later runs.
        if (holder.analytics == null) {
            holder.analytics = new n4_2();
        }
        holder.analytics.n(activity, Dimens.unitSize * 5, false);
        holder.analytics.i();
        Uri uri = holder.imageUri;
        int selectedItemPosition = this.spinner.getSelectedItemPosition();
        ImportTask importTask = new ImportTask();
        importTask.activity = activity;
        importTask.uri = uri;
        importTask.selectedPosition = selectedItemPosition;
        importTask.counter = counter;
        importTask.doneButton = doneButton;
        importTask.cancelButton = cancelButton;
        importTask.store = store;
        importTask.profile = profile;
        // The empty argument array is passed because the task reads all its inputs from the fields
        // set above.
        importTask.execute(new String[0]);
    }
}
