/*
 * A process-wide registry of objects that threw. Code asks isObjectCrashing before running an
 * object again.
 */
package app.safety;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps a crashing object from running again: handleThrowable logs the error and marks the object.
 */
public final class CrashShield {
    /**
     * The keys are weak, so a marked object can still be garbage collected and then drops out of
     * the set.
     */
    private static final Set<Object> crashing = Collections.newSetFromMap(new WeakHashMap<>());

    public static boolean isObjectCrashing(Object o) {
        return crashing.contains(o);
    }

    public static void handleThrowable(Throwable th, Object o) {
        crashing.add(o);
        Log.e("CrashShield", "Marked as crashing: " + o, th);
    }
}
