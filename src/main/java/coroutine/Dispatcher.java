/*
 * Holds the Executor given at construction for callers to run work on; it schedules nothing
 * itself.
 */
package coroutine;

import java.util.concurrent.Executor;

/**
 * Where background work of the app's components runs: its executor.
 */
public class Dispatcher {
    public final Executor executor;

    public Dispatcher(Executor executor) {
        this.executor = executor;
    }
}
