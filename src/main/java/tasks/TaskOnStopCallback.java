/*
 * Tracks the LockedHolders of a screen; onStop nulls each listener so that PendingTask.start skips
 * it, and then empties the list.
 */
package tasks;

import java.util.ArrayList;

import app.requests.LockedHolder;
import lifecycle.LifecycleHost;

/**
 * Keeps the task listeners of a screen, registered with its lifecycle host; when the screen stops they are let go.
 */
public class TaskOnStopCallback {
    public final ArrayList<LockedHolder> tasks = new ArrayList<>();

    public TaskOnStopCallback(LifecycleHost host) {
        // The constructor registers this object with the host under this name.
        host.addCallback("TaskOnStopCallback", this);
    }

    public void addTask(LockedHolder task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public void onStop() {
        // Locks tasks first and then each holder's lock; addTask calls made after this fill a
        // fresh, empty list.
        synchronized (tasks) {
            for (LockedHolder task : tasks) {
                synchronized (task.lock) {
                    task.listener = null;
                }
            }
            tasks.clear();
        }
    }
}
