/*
 * Plain setting row, outside the Dictionary2 sync base. value and text are separate fields, so a
 * caller changing one must update the other itself.
 */
package app.model;

/**
 * A stored setting: one value under a type number, for a dictionary and a profile, with its
 * status and time. value is the stored value as a number, text the same value as text.
 */
public class CardStat {
    public long id;
    public int type;
    public long dictionaryId;
    public long profileId;
    public long value;
    public String text;
    public int status;
    public long time;
}
