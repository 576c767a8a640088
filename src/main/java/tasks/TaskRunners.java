/*
 * MAIN makes a main-looper Handler per command and posts to it, so the command runs later even
 * when called on the main thread.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The runners a task tells its listeners on: MAIN posts to the main thread.
 */
public final class TaskRunners {
    public static final Executor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);
}
