/*
 * execute runs the task on the caller's thread before returning, so any exception the task throws
 * reaches the caller.
 */
package f;

import java.util.concurrent.Executor;

/**
 * The app's executor that runs a task at once on the calling thread, moved into this package by
 * the shrinker.
 */
public final class l_2 implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
