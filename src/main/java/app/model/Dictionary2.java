/*
 * Base of the synced rows. The three sync columns decide a row's state: srvId is null for rows the
 * server never saw, and waitSend is TRUE for unsent changes. markNew, markModified and
 * prepareForInsert move a row between these states, and getType gives the record code the sync
 * sends it under.
 */
package app.model;

/**
 * Base of the rows that are synced with the server: the local id and the sync columns
 * (user_srv_id, srv_id, srv_last_modif, wait_send) that every synced table has.
 */
public class Dictionary2 {
    public long id;
    public Long userSrvId;
    public Long srvId;
    public Long srvLastModif;
    public Boolean waitSend;

    public long getLocalId() {
        return id;
    }

    public Long getStamp() {
        return srvLastModif;
    }

    /** A change that the server has not received yet. */
    public boolean isUploadPending() {
        // A null waitSend counts as nothing pending.
        return waitSend != null && waitSend;
    }

    /** Known to the server and with no change waiting. */
    public boolean isUploaded() {
        // Example: srvId 5 with waitSend TRUE gives false until waitSend is cleared.
        return srvId != null && !isUploadPending();
    }

    /** The sync record type the row is sent as. */
    public String getType(Object spec) {
        // Classes are tested in this order, and any other subclass, Link included, falls through
        // to "wR".
        return this instanceof Dictionary ? "di" : this instanceof Tag ? "ta" : this instanceof Word ? "w"
                : this instanceof CardImageSource ? "im" : this instanceof CardDraft ? "ex" : this instanceof Lesson ? "wrc"
                : this instanceof WordPackage ? "wp" : "wR";
    }

    /** A new row: nothing of it is on the server yet. */
    public void markNew() {
        srvId = null;
        srvLastModif = null;
        waitSend = Boolean.TRUE;
    }

    /** A changed row: the change waits to be sent. */
    public void markModified() {
        // srvId and srvLastModif are kept, so the row stays known to the server while its change
        // waits.
        waitSend = Boolean.TRUE;
    }

    /** Clears the local id and the server state, so the row is inserted as a new one. */
    public void prepareForInsert() {
        // Unlike markNew, this also resets the local id to 0.
        id = 0L;
        srvId = null;
        srvLastModif = null;
        waitSend = Boolean.TRUE;
    }
}
