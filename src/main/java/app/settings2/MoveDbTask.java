/*
 * Runs one step of the database copy screen, chosen by an action code. Action 0 reacts to the
 * static i4.c value: it restarts the timer, finishes the screen, or launches a background CopyTask
 * between the two user ids. Action 1 reports a successful move to the caller and closes the
 * screen. Any other code closes it at once.
 */
package app.settings2;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.internal.measurement.i4;
import com.torrefen.property.view.ACopyDB;

import copy.CopyTask;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.actions.ButtonActionListener;
import app.ui.ActionClickListener;

public final class MoveDbTask implements Runnable {
    public final int action;
    public final ACopyDB activity;

    public MoveDbTask(ACopyDB aCopyDB, int i) {
        this.action = i;
        this.activity = aCopyDB;
    }

    @Override
    public final void run() {
        int i = this.action;
        ACopyDB aCopyDB = this.activity;
        switch (i) {
            case 0:
                // Three ranges: 0 or more restarts the timer, exactly -2 finishes the activity,
                // and any other negative value, such as -1, starts a copy.
                int i2 = i4.c;
                if (i2 > -1) {
                    int defaultValue = ACopyDB.DEFAULT_VALUE;
                    aCopyDB.startTimer();
                    return;
                } else if (i2 == -2) {
                    ACopyDB.finishActivity(aCopyDB);
                    return;
                } else {
                    int defaultValue = ACopyDB.DEFAULT_VALUE;
                    // One-element array shared by the copy task and the finish listener, so a
                    // string the task stores there is visible to the listener.
                    String[] result = {null};
                    Long sourceId = aCopyDB.fromUserId;
                    Long targetId = aCopyDB.toUserId;
                    DatabaseManager databaseManager = aCopyDB.callback;
                    // The manager is created on first use and stored back on the activity, so
                    // later runs reuse it.
                    if (databaseManager == null) {
                        databaseManager = new DatabaseManager(aCopyDB);
                    }
                    aCopyDB.callback = databaseManager;
                    AppContext appContext = aCopyDB.getCommonHelper();
                    ActionClickListener finishListener = new ActionClickListener(2, aCopyDB, result);
                    ButtonActionListener actionListener = new ButtonActionListener(15, aCopyDB);
                    // Start the background copy with the source and target databases
                    CopyTask copyTask = new CopyTask(0);
                    copyTask.sourceId = sourceId;
                    copyTask.targetId = targetId;
                    copyTask.result = result;
                    copyTask.databaseManager = databaseManager;
                    copyTask.appContext = appContext;
                    copyTask.finishListener = finishListener;
                    copyTask.actionListener = actionListener;
                    // Executed with no arguments; the ids and collaborators travel through the
                    // fields set above, and the timer starts right after the task is launched.
                    copyTask.execute(new String[0]);
                    aCopyDB.startTimer();
                    return;
                }
            case 1:
                int i3 = ACopyDB.DEFAULT_VALUE;
                aCopyDB.getClass();
                Intent intent = new Intent();
                // The caller checks this extra.
                intent.putExtra("AMoveDB_isMoved", "yes");
                aCopyDB.setResult(Activity.RESULT_OK, intent);
                aCopyDB.updateProgress();
                int maxProgress = aCopyDB.maxProgress;
                // Passing the maximum for both values fills the bar before the screen closes.
                aCopyDB.animateProgress(maxProgress, maxProgress);
                aCopyDB.finish();
                return;
            default:
                ACopyDB.finishActivityNow(aCopyDB);
                return;
        }
    }
}
