/*
 * Lazily created shared executor for background work.
 */
package app.model;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK settings: the executor its background work runs on.
 */
public final class Settings2 {
    private static Executor executor;

    public static synchronized Executor getExecutor() {
        // Created once under the class lock, so every caller shares one thread and tasks run one
        // at a time in submit order.
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        return executor;
    }
}
