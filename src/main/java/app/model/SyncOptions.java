/*
 * Plain backup schedule. Each weekday and each data part is its own flag, so any combination,
 * including none, can be stored, and nothing here checks it.
 */
package app.model;

/**
 * A scheduled backup: the days and time of day it runs and which parts of the data it saves.
 */
public class SyncOptions {
    public long id;
    public long timeMillis;
    public boolean monday;
    public boolean tuesday;
    public boolean wednesday;
    public boolean thursday;
    public boolean friday;
    public boolean saturday;
    public boolean sunday;
    public boolean isBackup;
    public boolean isFonts;
    public boolean isCardDesign;
    public boolean isPrefs;
    public boolean isDefaultPacks;
    public boolean isStudyData;
    public boolean isForPackages;
}
