/*
 * Queued events as Runnables, which EventProcessor runs in list order.
 */
package app.events;

import java.util.ArrayList;

/**
 * Logged app events waiting to be handled together.
 */
public final class EventBatch {
    public final ArrayList<Runnable> events = new ArrayList<>();
}
