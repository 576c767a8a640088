/*
 * Timer task for the start screen whose branch code picks one step: 0 records startTime and posts
 * DispatchRunnable 28 after 20 ms, 1 sends an empty message to mediaHelper while the screen is in
 * the foreground, and any other code posts DispatchRunnable 29 after 20 ms.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.Message;

import app.dispatch2.DispatchRunnable;
import com.torrefen.AStart;

import org.apache.xmlbeans.impl.values.a_2;

import java.util.TimerTask;

/* AStart */
public final class StartupTimerTask extends TimerTask {
    public final AStart start;
    public final int branch;
    
    public StartupTimerTask(AStart activity, int defaultType) {
        branch = defaultType;
        start = activity;
    }
    
    @Override
    public void run() {
        switch (branch) {
            case 0:
                start.startTime = a_2.i();
                new Handler().postDelayed(new DispatchRunnable(28, this), 20);
                break;
            default:
                new Handler().postDelayed(new DispatchRunnable(29, this), 20);
                break;
            // Placed after default, but Java still matches code 1 here; default ends with break,
            // so nothing falls through into it.
            case 1:
                try {
                    // Once foreground[0] is false the timer is cancelled and both fields cleared,
                    // so no further ticks reach mediaHelper; the break leaves the switch from
                    // inside the try.
                    if (!start.foreground[0]) {
                        // cleaning everything
                        if (start.timer != null) start.timer.cancel();
                        start.timer = null;
                        start.mediaHelper = null;
                        break;
                    }
                    Message msg = start.mediaHelper.obtainMessage();
                    start.mediaHelper.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
