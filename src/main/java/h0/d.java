/*
 * Holds static reflection lookups on android.app.Activity and a Handler bound to the main looper.
 * All of them are resolved once, when the class initialises.
 */
package h0;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app's activity recreation helper, moved into this package by the shrinker: g the main handler, b and c the
 * activity's thread and token fields, d/e/f the thread's relaunch and stop methods (null when not found).
 */
public final class d {
    public static final Handler g = new Handler(Looper.getMainLooper());
    public static final Field b = field("mMainThread");
    public static final Field c = field("mToken");
    public static final Method d = null;
    public static final Method e = null;
    public static final Method f = null;

    /**
     * Looks up a declared, possibly private, field on Activity and makes it accessible. Any
     * failure, such as a missing field or refused access, yields null, so users of b and c must
     * check for null.
     */
    private static Field field(String name) {
        try {
            Field found = android.app.Activity.class.getDeclaredField(name);
            found.setAccessible(true);
            return found;
        } catch (Exception ex) {
            return null;
        }
    }
}
