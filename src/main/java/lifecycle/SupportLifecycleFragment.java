/*
 * The androidx counterpart of LifecycleFragment, with the same named callback store and stop hook,
 * kept per FragmentActivity.
 */
package lifecycle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import tasks.TaskOnStopCallback;

/**
 * The lifecycle host of a FragmentActivity, one per activity (ACTIVITY_FRAGMENTS).
 */
public class SupportLifecycleFragment extends Fragment implements LifecycleHost {
    /**
     * Weak keys and weak fragment references let both the activity and its fragment be collected
     * while still listed.
     */
    public static final Map<FragmentActivity, WeakReference<SupportLifecycleFragment>> ACTIVITY_FRAGMENTS = new WeakHashMap<>();
    private final Map<String, Object> callbacks = new HashMap<>();

    @Override
    public synchronized Object getCallback(String name, Class<?> type) {
        // Lookup and insert both lock the fragment, so concurrent callers see one consistent map;
        // a missing name gives null.
        return type.cast(callbacks.get(name));
    }

    @Override
    public synchronized void addCallback(String name, Object callback) {
        callbacks.put(name, callback);
    }

    @Override
    public void onStop() {
        super.onStop();
        Object callback = getCallback("TaskOnStopCallback", TaskOnStopCallback.class);
        // The callback is told of every stop, so it may run several times over the fragment's
        // life.
        if (callback != null) ((TaskOnStopCallback) callback).onStop();
    }
}
