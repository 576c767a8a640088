/*
 * Lets sync code ask any record for the end of its window in the same way.
 */
package app.parse;

/** A record whose sync window ends at a second stamp (its server id) after its time. */
public interface ExpiringItem {
    Long getExpiry();
}
