/*
 * Wraps a ByteBuffer and exposes one shared single-thread executor.
 */
package t2;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's emoji metadata read from a font file (p), moved into this package by the shrinker; i gives the executor of
 * background requests.
 */
public class n_2 {
    /**
     * Static, so every caller of i shares one background thread and its tasks run one after
     * another.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    public final ByteBuffer buffer;

    public n_2(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static n_2 p(ByteBuffer buffer) {
        // p stores the given buffer without reading it, so its contents and position stay shared
        // with the caller.
        return new n_2(buffer);
    }

    public static Executor i() {
        return executor;
    }
}
