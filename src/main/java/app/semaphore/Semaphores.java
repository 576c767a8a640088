/*
 * Always makes a new segment with a pointer count of zero, linked back to prev.
 */
package app.semaphore;

/**
 * Owner of the semaphore segment factory: createSegment makes the segment after prev.
 */
public final class Semaphores {
    public static SemaphoreSegment createSegment(long id, SemaphoreSegment prev) {
        return new SemaphoreSegment(id, prev, 0);
    }
}
