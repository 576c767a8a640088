/*
 * The shared instance a writes debug lines with b and warnings with f, both under one fixed log
 * tag.
 */
package u7;

import android.util.Log;

/**
 * The app's crash reporter logger, moved into this package by the shrinker: a the instance, b debug, f warning.
 */
public final class b_2 {
    public static final b_2 a = new b_2();

    public void b(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void f(String message, Throwable error) {
        Log.w("FirebaseCrashlytics", message, error);
    }
}
