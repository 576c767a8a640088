/*
 * Orders Word objects by sortMode. Modes 0, 2, 4 and 6 sort ascending, and the odd mode after each
 * sorts the same key descending; the keys are levelKnow, name, register and getScore respectively.
 * Ties on level or score are broken by ascending lower-cased name whatever the direction, and
 * unknown modes sort by ascending name. A null name compares as the empty string, so such words
 * come first in ascending name order.
 */
package app.ui.handlers;

import app.model.Word;
import app.session2.AppHelper;
import java.util.Comparator;
import java.util.Objects;

public final class SortComparator implements Comparator {
    public final int sortMode;
    public final AppHelper helper;


    public SortComparator(int sortMode, AppHelper helper) {
        this.sortMode = sortMode;
        this.helper = helper;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Word a = (Word) lhs;
        Word b = (Word) rhs;
        Objects.requireNonNull(helper);
        String s1, s2;
        Integer i1, i2;
        Long l1, l2;
        if (sortMode == 2 || sortMode == 3) {
            s1 = a.name != null ? a.name.toLowerCase() : "";
            s2 = b.name != null ? b.name.toLowerCase() : "";
            return sortMode == 2 ? s1.compareTo(s2) : s2.compareTo(s1);
        } else if (sortMode == 4 || sortMode == 5) {
            l1 = a.register;
            l2 = b.register;
            // Both registers must be non-null, since compareTo runs on the boxed values. Equal
            // registers return 0 with no name tie-break.
            return sortMode == 4 ? l1.compareTo(l2) : l2.compareTo(l1);
        } else if (sortMode == 6 || sortMode == 7) {
            i1 = a.getScore();
            i2 = b.getScore();
            if (!i1.equals(i2)) {
                return sortMode == 6 ? i1.compareTo(i2) : i2.compareTo(i1);
            } else {
                s1 = a.name != null ? a.name.toLowerCase() : "";
                s2 = b.name != null ? b.name.toLowerCase() : "";
                // Example: in mode 7, two words with score 3 named "Bee" and "ant" come out as
                // "ant" before "Bee", because names are lower-cased and the tie-break always
                // ascends.
                return s1.compareTo(s2);
            }
        } else if (sortMode == 0 || sortMode == 1) {
            i1 = a.levelKnow;
            i2 = b.levelKnow;
            if (!i1.equals(i2)) {
                return sortMode == 0 ? i1.compareTo(i2) : i2.compareTo(i1);
            } else {
                s1 = a.name != null ? a.name.toLowerCase() : "";
                s2 = b.name != null ? b.name.toLowerCase() : "";
                return s1.compareTo(s2);
            }
        } else {
            // Any other mode sorts by text, ascending
            s1 = a.name != null ? a.name.toLowerCase() : "";
            s2 = b.name != null ? b.name.toLowerCase() : "";
            return s1.compareTo(s2);
        }
    }

}
