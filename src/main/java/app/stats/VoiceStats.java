/*
 * Parses the stat once in the constructor. load splits the text on "#" and can be called again
 * after the stat changes.
 */
package app.stats;

import app.model.CardStat;

/**
 * The server voice saved for a dictionary (setting 35): quality and gender from its text
 * "quality#gender", the letter from its value.
 */
public final class VoiceStats {
    public final CardStat stat;
    public int quality;
    public Integer gender;
    public Integer letter;

    public VoiceStats(CardStat stat) {
        this.stat = stat;
        load();
    }

    public void load() {
        // Null text gives no parts: quality 0, gender null. "2#1" gives quality 2 and gender 1.
        String[] parts = stat.text != null ? stat.text.split("#") : new String[0];
        // A part that is not a number throws NumberFormatException.
        quality = parts.length > 0 ? Integer.parseInt(parts[0]) : 0;
        gender = parts.length > 1 ? Integer.valueOf(parts[1]) : null;
        // The value is narrowed to int, so only its low 32 bits are kept.
        letter = (int) stat.value;
    }
}
