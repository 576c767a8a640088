/*
 * A stored event row with a fixed id, context and event; new events are made by copying one into a
 * Builder and adding pairs.
 */
package l4;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's stored event, moved into this package by the shrinker: a its id, b its context, c the event.
 */
public final class b_2 {
    public final long a;
    public final Object b;
    public final Event c;

    public b_2(long id, Object context, Event event) {
        a = id;
        b = context;
        c = event;
    }

    /** An event with its metadata; c gives a builder that starts from it. */
    public static final class Event {
        public final Map<String, String> metadata = new HashMap<>();

        public Builder c() {
            Builder builder = new Builder();
            // The copy goes into a fresh map, so pairs later added through the builder leave this
            // event's metadata alone.
            builder.event.metadata.putAll(metadata);
            return builder;
        }
    }

    /** a adds a metadata pair, b gives the event. */
    public static final class Builder {
        final Event event = new Event();

        public Builder a(String name, String value) {
            // A name already present is replaced, so the last value given wins.
            event.metadata.put(name, value);
            return this;
        }

        public Event b() {
            // Hands out the builder's own event rather than a copy, so pairs added after this call
            // still show up in it.
            return event;
        }
    }
}
