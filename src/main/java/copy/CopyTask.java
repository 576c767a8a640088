/*
 * Runs i4.w with sourceId, targetId, databaseManager and appContext off the main thread. Back on
 * the main thread it calls actionListener if that call returned normally, or finishListener if it
 * threw. All public fields must be set before execute, and both listeners receive a null view.
 */
package copy;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.internal.measurement.i4;

import app.db.DatabaseManager;
import app.dialogs.AppContext;

/**
 * Copies one user's database rows into another's in the background (i4.w, which keeps the stage
 * counters the copy screen shows). On failure the message goes to result[0] and finishListener
 * shows it; on success actionListener ends the copy screen.
 */
public final class CopyTask extends AsyncTask<String, Integer, Boolean> {
    public final int kind;
    public Long sourceId;
    public Long targetId;
    public String[] result;
    public DatabaseManager databaseManager;
    public AppContext appContext;
    public View.OnClickListener finishListener;
    public View.OnClickListener actionListener;

    public CopyTask(int kind) {
        this.kind = kind;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            i4.w(sourceId, targetId, databaseManager, appContext);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The caller's result array must have a slot 0; a null message is stored as the string
            // "null".
            result[0] = String.valueOf(e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean copied) {
        if (copied) {
            actionListener.onClick(null);
        } else {
            finishListener.onClick(null);
        }
    }
}
