/*
 * Immutable pair of an id and a b4.c_2 value c; b returns a new instance with the same id and the
 * given value, leaving this one unchanged.
 */
package e4;

/**
 * The app's transport context of events, moved into this package by the shrinker: c its priority, b the same
 * context with another priority.
 */
public final class j_2 {
    public final long id;
    public final b4.c_2 c;

    public j_2(long id, b4.c_2 priority) {
        this.id = id;
        this.c = priority;
    }

    public j_2 b(b4.c_2 priority) {
        return new j_2(id, priority);
    }
}
