/*
 * Plain reminder row, outside the sync base. Callers set the fields directly and nothing here
 * checks them, so for example learnedFrom may be larger than learnedTo.
 */
package app.model;

/**
 * A reminder setting: which dictionary, tags and learned range the reminder words come from,
 * and when and how often it is shown.
 */
public class NotificationTime {
    public long id;
    public int type;
    public long dictionaryId;
    public long packageId;
    public String tags;
    public String label;
    public int wordsMode;
    public int learnedFrom;
    public int learnedTo;
    public boolean monday;
    public int notificationOccured;
    public int notificationsInterval;
    public int notificationPeriod;
}
