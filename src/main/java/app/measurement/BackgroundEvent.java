/*
 * Immutable record of one backgrounding event. Only the nested Source is mutable, so its tracker
 * can be set or replaced after the event is built.
 */
package app.measurement;

/**
 * The app went to the background: when, and the tracker (in source) that saw it.
 */
public final class BackgroundEvent {
    public final Source source;
    public final long endTime;
    public final long timestampMillis;

    public BackgroundEvent(Source source, long endTime, long timestampMillis) {
        this.source = source;
        this.endTime = endTime;
        this.timestampMillis = timestampMillis;
    }

    public static final class Source {
        public Object tracker;
    }
}
