/*
 * Synced row sent under type "ex". sortId is nullable unlike the other ids, and groupId and order
 * give the answer's place in its session.
 */
package app.model;

/**
 * One answer given in a training: the word, the training mode, whether it was right, and the
 * session group and order it belongs to.
 */
public class CardDraft extends Dictionary2 {
    public long dictionaryId;
    public long wordId;
    public int mode;
    public boolean correct;
    public boolean noHints;
    public boolean isNew;
    public long groupId;
    public int order;
    public long date;
    public Long sortId;
}
