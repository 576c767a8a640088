/*
 * Handles the ticks of a timer that waits for the main grid's list to load and then scrolls it.
 * The one-element arrays are shared with whoever created the timer, so writes here to timers,
 * ticks and listSizes are seen there. Mode 1 scrolls to the top; any other mode scrolls to the
 * stored list size.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.Message;

import com.torrefen.AMain;

import java.util.List;
import java.util.Timer;

public final class ListScrollHandler extends Handler {

	public final int[] listSizes;
	public final AMain activity;
	public final Timer[] timers;
	public final int[] ticks;
	public final int[] targets;
	public final int mode;
	
	public ListScrollHandler(AMain activity, Timer[] timers, int[] ticks, int[] listSizes, int[] targets, int mode) {
		this.activity = activity;
		this.timers = timers;
		this.ticks = ticks;
		this.listSizes = listSizes;
		this.targets = targets;
		this.mode = mode;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// A null timer means the waiting has ended, so later queued messages do nothing.
		if (timers[0] == null) return;
		// The tick count is tested before it is incremented, so the timer is cancelled on the
		// message that finds it above 20.
		if (ticks[0]++ > 20) {
			timers[0].cancel();
			timers[0] = null;
		}
		
		// While the known size is at most the target, the current item count is stored and the
		// handler waits for another message.
		if (listSizes[0] <= targets[0] && activity.mainGrid.getAdapter() != null) {
			List<?> items = ((MainListAdapter) activity.mainGrid.getAdapter()).items;
			if (items != null) {
				listSizes[0] = items.size();
				return;
			}
		}
		

		if (timers[0] != null) timers[0].cancel();
		timers[0] = null;
		activity.mainGrid.setSelection(mode == 1 ?  0 : (listSizes[0]));
	}

}
