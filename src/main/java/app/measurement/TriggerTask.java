/*
 * Runnable that installs a fresh observer on the manager each time it runs.
 */
package app.measurement;

/**
 * Starts a new trigger observer for the manager (kind 3: register).
 */
public final class TriggerTask implements Runnable {
    public final TriggerManager manager;
    public final int kind;

    public TriggerTask(TriggerManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Replaces any earlier observer without calling its stop().
        manager.observer = new TriggerObserver();
    }
}
