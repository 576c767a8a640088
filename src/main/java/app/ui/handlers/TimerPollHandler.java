/*
 * Each message re-reads the grid adapter's item count into positions[0] while that value does not
 * exceed the first int in state.d. Once the count can't be read or exceeds that bound, the timer
 * is cancelled and the grid moves to position 0 when state.b is 1, or else to the last count read.
 * counts[0] caps the polling.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.Message;

import com.torrefen.AWordSelect;

import java.util.List;
import java.util.Timer;

// Polls the word grid adapter's item count, then moves the grid selection
public final class TimerPollHandler extends Handler {
    public final androidx.activity.g state;
    public final Timer[] timers;
    public final int[] counts;
    public final int[] positions;


    public TimerPollHandler(androidx.activity.g state, Timer[] timers, int[] counts, int[] positions) {
        this.state = state;
        this.timers = timers;
        this.counts = counts;
        this.positions = positions;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A null timer means polling has ended, so messages still queued do nothing.
        if (timers[0] == null) return;
        if (counts[0]++ > 20) {
            timers[0].cancel();
            timers[0] = null;
        }
        if (positions[0] <= ((int[]) state.d)[0] && ((AWordSelect) state.c).wordGridView.getAdapter() != null) {
            List items = ((SelectAdapter) ((AWordSelect) state.c).wordGridView.getAdapter()).items;
            if (items != null) {
                positions[0] = items.size();
                return;
            }
        }
        if (timers[0] != null) timers[0].cancel();
        timers[0] = null;
        int selectPos = state.b == 1 ? 0 : positions[0];
        ((AWordSelect) state.c).wordGridView.setSelection(selectPos);
    }
}
