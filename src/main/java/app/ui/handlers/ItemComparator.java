/*
 * Orders Word objects by a pair of modes, even for ascending and odd for descending: 0 and 1 by
 * knowledge level, 2 and 3 by name, 4 and 5 by the register value, and 6 and 7 by score. Both
 * arguments must be Word instances, or the casts throw ClassCastException.
 */
package app.ui.handlers;

import java.util.Comparator;
import java.util.Objects;

import app.model.Word;
import app.session2.AppHelper;

public final class ItemComparator implements Comparator<Object> {

    public final int sortMode;
    public final AppHelper owner;


    public ItemComparator(int value, AppHelper t) {
        sortMode = value;
        owner = t;
    }


    @Override
    public final int compare(Object lhs, Object rhs) {
        Word a = (Word) lhs;
        Word b = (Word) rhs;
        // Every comparison throws NullPointerException when owner is null, although owner is not
        // otherwise read here.
        Objects.requireNonNull(owner);
        switch (sortMode) {
            case 2:
            case 3: {
                // Names compare case-insensitively through toLowerCase, and a null name counts as
                // an empty string, so in mode 2 it sorts before any non-empty name.
                String prevItem = a.name != null ? a.name.toLowerCase() : "";
                final String nextItem = b.name != null ? b.name.toLowerCase() : "";
                if (sortMode == 2) {
                    return prevItem.compareTo(nextItem);
                } else {
                    return nextItem.compareTo(prevItem);
                }
            }
            case 4:
            case 5: {
                Long prevTime = a.register;
                Long nextTime = b.register;
                // Equal register values return 0 with no tie-break by name, unlike the score and
                // level modes.
                if (sortMode == 4) {
                    return prevTime.compareTo(nextTime);
                } else {
                    return nextTime.compareTo(prevTime);
                }
            }
            case 6:
            case 7: {
                // Equal scores fall through to the name order below. For example, two words with
                // score 5 named "beta" and "Alpha" put alpha first, even in descending mode 7.
                if (a.getScore() != b.getScore()) {
                    Integer prevScore = a.getScore();
                    Integer nextScore = b.getScore();
                    if (sortMode == 6) {
                        return prevScore.compareTo(nextScore);
                    } else {
                        return nextScore.compareTo(prevScore);
                    }
                }
                break;
            }
            case 0:
            case 1: {
                if (a.levelKnow != b.levelKnow) {
                    Integer prevLevel = a.levelKnow;
                    Integer nextLevel = b.levelKnow;
                    if (sortMode == 0) {
                        return prevLevel.compareTo(nextLevel);
                    } else {
                        return nextLevel.compareTo(prevLevel);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Ties and unknown modes fall back to ascending text order
        String prevItem = a.name != null ? a.name.toLowerCase() : "";
        final String nextItem = b.name != null ? b.name.toLowerCase() : "";
        return prevItem.compareTo(nextItem);
    }
}
