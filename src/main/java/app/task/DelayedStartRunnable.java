/*
 * Opens the database on a worker thread and, once that returns, calls doneListener on the main
 * thread.
 */
package app.task;

import android.os.AsyncTask;
import android.view.View;

import app.db.DatabaseManager;

/** Opens the database off the main thread, then hands over to doneListener (ActionClickListener2 mode 0). */
public final class DelayedStartRunnable extends AsyncTask<String, Void, Void> {
    public DatabaseManager database;
    public View.OnClickListener listener;
    public View.OnClickListener doneListener;

    @Override
    protected Void doInBackground(String... args) {
        // database and doneListener must be set before execute. doneListener receives a null view,
        // so it cannot rely on its argument.
        database.openDatabase();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        doneListener.onClick(null);
    }
}
