/*
 * Extends the stored row with two nullable integers for editing. The copy constructor brings over
 * every base field.
 */
package app.stats;

import app.model.CardStat;

/** A stored setting being edited: the chosen server voice (firstValue) and speed (secondValue) of a dictionary. */
public final class CardStatRecord extends CardStat {
    public Integer firstValue;
    public Integer secondValue;

    public CardStatRecord() {
    }

    /**
     * The base fields are copied one by one, and firstValue and secondValue stay null.
     */
    public CardStatRecord(CardStat stat) {
        id = stat.id;
        type = stat.type;
        dictionaryId = stat.dictionaryId;
        profileId = stat.profileId;
        value = stat.value;
        text = stat.text;
        status = stat.status;
        time = stat.time;
    }
}
