package tasks;

import java.util.HashMap;
import java.util.List;

import com.torrefen.tag.ATags;

import app.ui.BackgroundTask;

/**
 * Delayed work chosen by kind. 9: ATags counts the words and the average rate of each listed tag
 * (BackgroundTask 13), which fills the rows shown.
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
        switch (kind) {
            case 9:
                ATags activity = (ATags) owner;
                if (data != null) {
                    activity.getDataManager().runInDatabase(new BackgroundTask(13, activity, (List) data, new HashMap<Long, Integer[]>()));
                }
                break;
        }
    }
}
