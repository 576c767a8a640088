/*
 * A Runnable whose kind picks the work and whose owner and data are cast to what that kind needs.
 */
package tasks;

import android.widget.Button;

import java.util.HashMap;
import java.util.List;

import com.torrefen.tag.ATags;

import app.dialog.DialogButtonClickListener;
import app.dialog.TimeDialog;
import app.ui.BackgroundTask;
import dialogs.DialogKeyListener;

/**
 * Delayed work chosen by kind. 8: Back on a training's result dialog does what its close button
 * does (clicks the training's close button and dismisses the dialog). 9: ATags counts the words
 * and the average rate of each listed tag (BackgroundTask 13), which fills the rows shown.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object data;

    public DelayedAction(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        // Kinds other than 8 and 9 do nothing.
        switch (kind) {
            // Kind 8 needs a TimeDialog owner and a Button in data; the key listener wraps a
            // button click listener built with both.
            case 8:
                ((TimeDialog) owner).setOnKeyListener(new DialogKeyListener(1, new DialogButtonClickListener((Button) data, (TimeDialog) owner, 1)));
                break;
            case 9:
                ATags activity = (ATags) owner;
                // A null list means there is nothing to count, so no job is started.
                if (data != null) {
                    // A fresh, empty Long to Integer[] map goes to BackgroundTask 13 along with
                    // the list.
                    activity.getDataManager().runInDatabase(new BackgroundTask(13, activity, (List) data, new HashMap<Long, Integer[]>()));
                }
                break;
        }
    }
}
