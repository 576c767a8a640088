/*
 * A click listener that stores a choice through the database's boolean table and then continues a
 * chart action flow, with the branch chosen by mode. Mode 0 writes setValue(2, 2, null) and calls
 * proceed. Mode 1 writes setValue(2, 1, null) and starts a DelayedStartRunnable wired to a new
 * mode-0 listener. Any other mode writes setValue(2, 3, null) and calls proceedAlternative. All
 * modes pass on the same database, app context, colours and listener.
 */
package app.task;

import android.view.View;

import app.chart.ChartActions;
import app.db.DatabaseManager;
import app.dialogs.AppContext;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int mode;
    public final ChartActions actions;
    public final DatabaseManager database;
    public final AppContext appComponent;
    public final int[] colors;
    public final View.OnClickListener listener;

    public ActionClickListener2(ChartActions chartActions, DatabaseManager databaseManager, AppContext appComponent, int[] iArr, View.OnClickListener onClickListener, int i) {
        this.mode = i;
        this.actions = chartActions;
        this.database = databaseManager;
        this.appComponent = appComponent;
        this.colors = iArr;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // A closed database is opened only for this one write, and releaseIdleTables runs
                // in finally even if the write throws.
                if (DatabaseManager.isDatabaseOpen()) {
                    DatabaseManager databaseManager = this.database;
                    databaseManager.getBooleanTable().setValue(2, 2, null);
                } else {
                    try {
                        this.database.openDatabase();
                        DatabaseManager databaseManager2 = this.database;
                        databaseManager2.getBooleanTable().setValue(2, 2, null);
                    } finally {
                        this.database.releaseIdleTables();
                    }
                }
                this.actions.proceed(this.database, this.appComponent, this.colors, this.listener);
                return;
            case 1:
                if (DatabaseManager.isDatabaseOpen()) {
                    DatabaseManager databaseManager3 = this.database;
                    databaseManager3.getBooleanTable().setValue(2, 1, null);
                } else {
                    try {
                        this.database.openDatabase();
                        DatabaseManager databaseManager4 = this.database;
                        databaseManager4.getBooleanTable().setValue(2, 1, null);
                    } finally {
                        this.database.releaseIdleTables();
                    }
                }
                // The chained listener copies every collaborator but uses mode 0. It is given to
                // the task as both listener and doneListener, so whichever one the task calls
                // leads into the path that writes 2 and calls proceed.
                ActionClickListener2 actionClickListener2 = new ActionClickListener2(this.actions, this.database, this.appComponent, this.colors, this.listener, 0);
                DelayedStartRunnable task = new DelayedStartRunnable();
                task.database = this.database;
                task.listener = actionClickListener2;
                task.doneListener = actionClickListener2;
                task.execute(new String[0]);
                return;
            default:
                DatabaseManager databaseManager5 = this.database;
                // Unlike the other branches, this one writes without first checking whether the
                // database is open.
                databaseManager5.getBooleanTable().setValue(2, 3, null);
                this.actions.proceedAlternative(this.database, this.appComponent, this.colors, this.listener);
                return;
        }
    }
}
