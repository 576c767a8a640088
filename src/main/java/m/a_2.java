/*
 * One shared instance; J queues a step on a Handler of the main looper, so it runs later on the
 * main thread, even when J is called from that thread.
 */
package m;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's task executor, moved into this package by the shrinker: J runs a step on the main
 * thread.
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static a_2 I() {
        return INSTANCE;
    }

    public void J(Runnable step) {
        main.post(step);
    }
}
