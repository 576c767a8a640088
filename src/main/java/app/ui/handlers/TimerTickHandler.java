/*
 * Counts down on each incoming message. Once the count is used up, it draws the chart and cancels
 * the timer. The count lives in counter[0], an array shared with the caller, so both sides see the
 * same value.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Word;

import java.util.Timer;

public final class TimerTickHandler extends Handler {

    public final ReadingStatsPanel owner;
    public final Context context;
    public final int[] counter;
    public final Word dataSource;
    public final DatabaseManager callback;
    public final AppContext session;
    public final boolean repeat;
    public final Timer timer;


    public TimerTickHandler(ReadingStatsPanel parent, int[] bushId, Context context, Word item, DatabaseManager callback,
            AppContext session, Timer timer, boolean isButton) {
        counter = bushId;
        owner = parent;
        this.context = context;
        dataSource = item;
        this.callback = callback;
        this.session = session;
        this.timer = timer;
        repeat = isButton;
    }


    @Override
    public final void handleMessage(Message msg) {
        if (counter[0] <= 0) {
            owner.drawChart(context, callback, dataSource, session);
            timer.cancel();
        } else {
            // The counter is decremented before the reset link is updated, so a start value of 3
            // shows 2, 1 and 0 on three messages, and the fourth message draws the chart.
            final int currentValue = --counter[0];
            owner.updateResetLink(context, currentValue, repeat, session);
        }
    }
}
