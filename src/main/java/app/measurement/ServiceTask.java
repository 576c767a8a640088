/*
 * Drains the client's queue. When run while connected it runs every pending task in order and then
 * empties the list; while disconnected it does nothing and the queue is kept.
 */
package app.measurement;

/**
 * Work for the measurement service client; kind 0 sends what waited while it was disconnected.
 */
public final class ServiceTask implements Runnable {
    public final ServiceClient client;
    public final int kind;

    public ServiceTask(ServiceClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (client.isConnected()) {
            for (Runnable task : client.pending) {
                task.run();
            }
            // The list is cleared after the loop, not per task, so a task that throws leaves the
            // whole queue in place, earlier tasks included.
            client.pending.clear();
        }
    }
}
