/*
 * Callers check b(owner) before running a guarded path and call a when it throws, so from then on
 * b returns true for that owner. The set holds owners weakly, so an owner that is garbage
 * collected drops out. It is synchronized for use from several threads, and marking an owner twice
 * has no extra effect.
 */
package r3;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's crash shield, moved into this package by the shrinker: a code path (a class or an object) that has thrown
 * once is marked (a) and skipped from then on (b).
 */
public final class a_2 {
    private static final Set<Object> crashed = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static boolean b(Object owner) {
        return crashed.contains(owner);
    }

    public static void a(Throwable throwable, Object owner) {
        crashed.add(owner);
        Log.w("CrashShield", "Disabled after an error: " + owner, throwable);
    }
}
