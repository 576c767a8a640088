/*
 * Schedules a follow-up task 500 ms later and picks it by mode: 0 posts DispatchTask 28, 1 and 2
 * post DeferredActionRunnable with the same number, and any other value posts
 * DeferredActionRunnable 5. Each follow-up receives this object, which gives it access to the
 * shared flags array.
 */
package app.ui.handlers;

import android.os.Handler;

import app.dispatch.DispatchTask;

public final class DelayedRunnable implements Runnable {

    public final boolean[] flags;
    public final int mode;


    public DelayedRunnable(boolean[] f, int action) {
        mode = action;
        flags = f;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // The no-argument Handler binds to the calling thread's Looper, so run must
                // execute on a thread that has one, such as the main thread.
                new Handler().postDelayed(new DispatchTask(28, this), 500);
                break;
            }
            case 1: {
                Handler handler = new Handler();
                DeferredActionRunnable runnable = new DeferredActionRunnable(1, this);
                handler.postDelayed(runnable, 500);
                break;
            }
            case 2: {
                Handler handler = new Handler();
                DeferredActionRunnable runnable = new DeferredActionRunnable(2, this);
                handler.postDelayed(runnable, 500);
                break;
            }
            default: {
                Handler handler = new Handler();
                DeferredActionRunnable runnable = new DeferredActionRunnable(5, this);
                handler.postDelayed(runnable, 500);
            }
        }
    }
}
