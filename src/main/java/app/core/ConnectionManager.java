/*
 * Runnables queue in pending until runPending drains them in insertion order.
 */
package app.core;

import java.util.ArrayList;

import client.SyncLogger;

/**
 * Keeps a service client and the calls waiting for its connection; runPending() runs them.
 */
public final class ConnectionManager {
    public SyncLogger client;
    public final ArrayList<Runnable> pending = new ArrayList<>();

    public void runPending() {
        // The list is copied and cleared before the calls run, so a call can queue new work
        // without disturbing the loop; that work waits for the next runPending.
        ArrayList<Runnable> calls = new ArrayList<>(pending);
        pending.clear();
        for (Runnable call : calls) {
            call.run();
        }
    }
}
