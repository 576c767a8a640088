/*
 * Holds an uncaught exception together with its thread, time, controller and settings; run writes
 * it to the log at error level.
 */
package x7;

/**
 * The app's job that writes the report of an uncaught exception, moved into this package by the shrinker.
 */
public class i_2 implements Runnable {
    public final k_2 e;
    public final long time;
    public final Throwable throwable;
    public final Thread thread;
    public final d4.s_2 settings;

    public i_2(k_2 controller, long time, Throwable throwable, Thread thread, d4.s_2 settings) {
        this.e = controller;
        this.time = time;
        this.throwable = throwable;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public void run() {
        // The message names the thread, and Log.e appends the throwable's stack trace after it.
        android.util.Log.e("FirebaseCrashlytics", "Uncaught exception in " + thread.getName(), throwable);
    }
}
