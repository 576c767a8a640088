/*
 * When run, stores a view tree string on a ViewTreeIndexer for kind 6, and does nothing for any
 * other kind.
 */
package app.tasks;

import app.indexing.ViewTreeIndexer;

/**
 * Background job of the view indexer; kind 6 sends a screen's view tree (data, JSON) for the indexer (target).
 */
public class DispatchRunnable implements Runnable {
    public final int kind;
    public final String data;
    public final Object target;

    public DispatchRunnable(int kind, String data, Object target) {
        this.kind = kind;
        this.data = data;
        this.target = target;
    }

    @Override
    public void run() {
        // target is cast only when kind is 6, so other kinds may carry any target.
        if (kind == 6) ((ViewTreeIndexer) target).lastTree = data;
    }
}
