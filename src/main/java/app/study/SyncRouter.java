/*
 * Holds the processors of one download; the note, task, word and image ones are created lazily
 * with the fixed kinds 4, 5, 6 and 7.
 */
package app.study;

/** The stores of one download, one per record kind, made when first needed. */
public final class SyncRouter {
    public Object exerciseProcessor;
    public Object goalProcessor;
    public Object rateChangeProcessor;
    public Object linkProcessor;
    private SyncProcessor notes, tasks, words, images;

    /**
     * Each getter builds its processor on the first call and returns that same instance
     * afterwards, so its changed flag reflects the last batch it applied.
     */
    public SyncProcessor noteProcessor() {
        return notes != null ? notes : (notes = new SyncProcessor(4));
    }

    public SyncProcessor taskProcessor() {
        return tasks != null ? tasks : (tasks = new SyncProcessor(5));
    }

    public SyncProcessor wordProcessor() {
        return words != null ? words : (words = new SyncProcessor(6));
    }

    public SyncProcessor imageProcessor() {
        return images != null ? images : (images = new SyncProcessor(7));
    }
}
