/*
 * Holds a queue of tasks and an executor. Each call to a() takes at most one task from the head of
 * the queue and hands it to the executor, so callers add tasks and call a() again to move on. a()
 * is synchronized, so two calls never take the same task; ArrayDeque rejects null tasks.
 */
package f;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * The app's serial executor, moved into this package by the shrinker: tasks run one after another on the given
 * executor; a() starts the next queued one.
 */
public class k_2 {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public final Executor executor;

    public k_2(Executor executor) {
        this.executor = executor;
    }

    public synchronized void a() {
        Runnable next = queue.poll();
        if (next != null) {
            executor.execute(next);
        }
    }
}
