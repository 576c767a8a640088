/*
 * A framework fragment that keeps named callbacks and, each time its activity stops, runs the
 * TaskOnStopCallback stored under that name.
 */
package lifecycle;

import android.app.Activity;
import android.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import tasks.TaskOnStopCallback;

/**
 * The lifecycle host of a framework activity, one per activity (fragmentMap).
 */
public class LifecycleFragment extends Fragment implements LifecycleHost {
    /**
     * Weak keys let an activity be collected and its entry vanish; the WeakReference value keeps
     * the map from holding the fragment either.
     */
    public static final Map<Activity, WeakReference<LifecycleFragment>> fragmentMap = new WeakHashMap<>();
    private final Map<String, Object> callbacks = new HashMap<>();

    @Override
    public synchronized Object getCallback(String name, Class<?> type) {
        // Gives null when nothing is stored under name; a stored object of another type makes
        // type.cast throw ClassCastException.
        return type.cast(callbacks.get(name));
    }

    @Override
    public synchronized void addCallback(String name, Object callback) {
        // put replaces any earlier callback with the same name.
        callbacks.put(name, callback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // super.onStop must be called or the framework throws; then the stored callback runs, and
        // nothing happens when none was added.
        Object callback = getCallback("TaskOnStopCallback", TaskOnStopCallback.class);
        if (callback != null) ((TaskOnStopCallback) callback).onStop();
    }
}
