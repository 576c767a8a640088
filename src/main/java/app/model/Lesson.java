/*
 * Synced rate-change row sent under type "wrc"; dictionaryId and sortId are nullable, the other
 * ids are not.
 */
package app.model;

/**
 * A change of a word's rate during a lesson: the value before and after, when, and the lesson
 * and order it belongs to.
 */
public class Lesson extends Dictionary2 {
    public Long dictionaryId;
    public long packageId;
    public long lessonId;
    public long sequence;
    public int startValue;
    public int endValue;
    public boolean startsGroup;
    public long timestamp;
    public Long sortId;
}
