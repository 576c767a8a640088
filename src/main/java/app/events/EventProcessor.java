/*
 * Runs each event of a batch on the calling thread; an exception from one event stops the rest.
 */
package app.events;

/**
 * Handles a batch of logged app events, in order.
 */
public final class EventProcessor {
    public static final EventProcessor INSTANCE = new EventProcessor();

    public static void process(EventBatch batch) {
        for (Runnable event : batch.events) {
            event.run();
        }
    }
}
