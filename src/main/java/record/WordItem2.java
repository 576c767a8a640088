/*
 * A plain mutable holder; name may be null, and BatchCallback skips such words.
 */
package record;

/**
 * A word whose server voice is still to be downloaded: its id and text.
 */
public final class WordItem2 {
    public long id;
    public String name;
}
