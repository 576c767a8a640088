/*
 * Synced tag row sent under type "ta". prepareForSave only sets waitSend, so srvId is kept and
 * isUploaded stays false until waitSend is cleared.
 */
package app.model;

/**
 * A tag of a dictionary (row of the Tags table); shared tags also carry the counts that the
 * server reports.
 */
public class Tag extends Dictionary2 {
    public String name;
    public long dictionaryId;
    public long createdAt;
    public long lastAddToWord;
    public boolean openShare;
    public boolean marked;
    public Long markedAt;
    public Long likes;
    public Long dislikes;
    public Long downloads;

    /** Marks the edited tag as changed for the next sync. */
    public void prepareForSave() {
        markModified();
    }
}
