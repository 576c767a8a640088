/*
 * AsyncTask whose kind picks the database work queued in the background and which listener runs
 * afterwards. doInBackground reads nothing back from the queued work: every branch passes a task
 * to session.runInDatabase and returns Integer 3. onPostExecute maps that result to a listener,
 * and no listener is called once the task is cancelled. The session and both listener fields must
 * be set before the task runs, because doInBackground dereferences session and onPostExecute casts
 * the listeners.
 */
package app.task;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import app.db.DatabaseManager;
import app.db.WordDao;
import app.dialogs.AppContext;
import app.ui.handlers.Dimens;

public final class ClickAsyncTask extends AsyncTask {
    /**
     * 0 syncs the user's rows, 1 queues WordTask kind 0, and any other value queues WordTask kind
     * 1; the same value also picks the listener type in onPostExecute.
     */
    public final int kind;
    public View.OnClickListener primaryClickListener;
    /**
     * Two-slot counter array read by the queued BackgroundTask through this task.
     */
    public int[] sessionState;
    public View.OnClickListener secondaryClickListener;
    public DatabaseManager session;
    public AppContext context;

    public ClickAsyncTask(int i) {
        this.kind = i;
    }

    private final void prepareSession() {
    }

    private final void finishSession() {
    }

    private final void resetState() {
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        int i4 = this.kind;
        // 3 selects the secondary listener in onPostExecute
        Integer result = 3;
        switch (i4) {
            case 0: {
                String[] strArr = (String[]) objArr;
                DatabaseManager session2 = this.session;
                WordDao metaTable = session2.getMetaTable();
                metaTable.getClass();
                // Rows are loaded for the current user id; a null or empty list returns early
                // without touching sessionState or queuing any work.
                ArrayList all = metaTable.getAll(Dimens.getUserId());
                if (all == null || all.size() == 0) {
                    return result;
                }
                int[] iArr = this.sessionState;
                // An existing array of length 2 or more is reused and only its first two slots are
                // rewritten; a null or shorter array is replaced.
                if (iArr == null || iArr.length < 2) {
                    iArr = new int[2];
                }
                this.sessionState = iArr;
                // For 5 rows the array becomes {0, 5} before the BackgroundTask is queued with the
                // same list.
                iArr[0] = 0;
                iArr[1] = all.size();
                session2.runInDatabase(new BackgroundTask(1, this, all));
                return result;
            }
            case 1: {
                String[] strArr = (String[]) objArr;
                boolean ready = Dimens.ready;
                // Kind 1 and the default differ only in the WordTask kind they pass; both hand
                // this task to the worker.
                this.session.runInDatabase(new WordTask(0, this));
                return result;
            }
            default: {
                String[] strArr = (String[]) objArr;
                boolean ready = Dimens.ready;
                this.session.runInDatabase(new WordTask(1, this));
                return result;
            }
        }
    }

    @Override
    public final void onCancelled() {
        int i = this.kind;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Integer num;
        int i = this.kind;
        switch (i) {
            case 0: {
                num = (Integer) obj;
                ActionClickListener2 primary = (ActionClickListener2) this.primaryClickListener;
                // A cancelled task returns before either listener can run.
                if (isCancelled()) {
                    return;
                }
                // In kind 0, null and 2 run the primary listener, 3 runs the secondary one, and
                // any other value such as 1 falls back to primary.
                if (num != null && !num.equals(2)) {
                    if (num.equals(3)) {
                        ActionClickListener2 secondary = (ActionClickListener2) this.secondaryClickListener;
                        if (secondary != null) {
                            secondary.onClick(null);
                        }
                    } else if (primary != null) {
                        primary.onClick(null);
                    }
                } else if (primary != null) {
                    primary.onClick(null);
                }
                return;
            }
            case 1: {
                num = (Integer) obj;
                ActionClickListener2 primary = (ActionClickListener2) this.primaryClickListener;
                if (!isCancelled()) {
                    // Kinds 1 and the default use the same mapping without a special case for 2:
                    // null runs primary, 3 runs secondary, and anything else runs primary; a null
                    // listener is skipped.
                    if (num == null) {
                        if (primary != null) {
                            primary.onClick(null);
                            return;
                        }
                        return;
                    } else if (num.equals(3)) {
                        ActionClickListener2 secondary = (ActionClickListener2) this.secondaryClickListener;
                        if (secondary != null) {
                            secondary.onClick(null);
                            return;
                        }
                        return;
                    } else if (primary != null) {
                        primary.onClick(null);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                num = (Integer) obj;
                // This branch casts to ActionClickListener while kinds 0 and 1 cast to
                // ActionClickListener2, so a listener of the other type fails here with a
                // ClassCastException.
                ActionClickListener primary = (ActionClickListener) this.primaryClickListener;
                if (!isCancelled()) {
                    if (num == null) {
                        if (primary != null) {
                            primary.onClick(null);
                            return;
                        }
                        return;
                    } else if (num.equals(3)) {
                        ActionClickListener secondary = (ActionClickListener) this.secondaryClickListener;
                        if (secondary != null) {
                            secondary.onClick(null);
                            return;
                        }
                        return;
                    } else if (primary != null) {
                        primary.onClick(null);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }
}
