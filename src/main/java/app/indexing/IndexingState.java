/*
 * A process-wide switch; the AtomicBoolean lets any thread read or flip it without locking.
 */
package app.indexing;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the screens' view trees are indexed (off until switched on).
 */
public final class IndexingState {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
}
