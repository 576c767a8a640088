/*
 * A node of a backward-linked chain. id and prev are fixed, and only the pointer count changes.
 */
package app.semaphore;

/**
 * A segment of a semaphore's waiting queue: its index, the segment before it and the count of pointers to it.
 */
public class SemaphoreSegment {
    public final long id;
    public final SemaphoreSegment prev;
    public int pointers;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        this.id = id;
        this.prev = prev;
        this.pointers = pointers;
    }
}
