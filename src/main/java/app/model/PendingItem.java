/*
 * timestamp is boxed and may be null, unlike id.
 */
package app.model;

/** A change waiting to be sent to the server: its kind and the id or time it concerns. */
public class PendingItem {
    public long id;
    public int type;
    public Long timestamp;
}
