/*
 * Holds work for the measurement service until it connects. enqueue runs a task at once on the
 * caller's thread while connected, and otherwise appends it, keeping arrival order.
 */
package app.measurement;

import android.content.ComponentName;

import com.google.android.gms.measurement.internal.zzr;

import java.util.ArrayList;

/**
 * Client of the measurement service: work for the service waits in pending until it connects.
 */
public final class ServiceClient extends Component {
    public boolean connected;
    public final ArrayList<Runnable> pending = new ArrayList<>();

    public void onDisconnected(ComponentName component) {
        // Only the flag changes; queued tasks stay in pending for a later ServiceTask.
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public zzr buildAppInfo(boolean full) {
        return new zzr();
    }

    public void enqueue(Runnable task) {
        if (connected) {
            task.run();
        } else {
            pending.add(task);
        }
    }
}
