/*
 * Posts tasks to the main thread's message queue; post returns before the task runs.
 */
package app.measurement;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs measurement work posted to it on the main looper.
 */
public final class WorkerScheduler extends Component {
    public void post(Runnable task) {
        // A new Handler on each call still targets the one main looper, so tasks posted from one
        // thread run in post order.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
