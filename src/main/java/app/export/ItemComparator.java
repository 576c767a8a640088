/*
 * Orders Word items by a numeric sort type: 0 and 1 by rate, 2 and 3 by name, 4 and 5 by register,
 * and 6 and 7 by score. Each even code sorts ascending and each odd code descending. Ties on rate
 * or score fall back to ascending name. Any other code also sorts by ascending name.
 */
package app.export;

import java.util.Comparator;

import app.session2.AppHelper;

import app.model.Word;
import app.model.Word;

public final class ItemComparator implements Comparator {
    public final long sortType;
    public final AppHelper context;

    public ItemComparator(long sortType, AppHelper context) {
        this.sortType = sortType;
        this.context = context;
    }

    @Override
    public final int compare(Object o, Object o2) {
        Word word = (Word)o;
        Word word2 = (Word)o2;
        this.context.getClass();

        // Names are compared in lower case, with a null name treated as "". So "apple" comes
        // before "Banana", and a word without a name sorts first in ascending order.
        if (sortType != 2L && sortType != 3L) {
            if (sortType != 4L && sortType != 5L) {
                if (sortType != 6L && sortType != 7L) {
                    if ((sortType == 0L || sortType == 1L) && word.rate != word2.rate) {
                        Integer num = word.rate;
                        Integer num2 = word2.rate;
                        if (sortType == 0L) {
                            return num.compareTo(num2);
                        }
                        return num2.compareTo(num);
                    }
                    String word1 = word.name == null?"":word.name.toLowerCase();
                    String word3 = word2.name == null?"":word2.name.toLowerCase();
                    return word1.compareTo(word3);
                } else {
                    if (word.getScore() != word2.getScore()) {
                        Integer num2 = word.getScore();
                        Integer r1 = word2.getScore();
                        if (sortType == 6L) {
                            return num2.compareTo(r1);
                        }
                        return r1.compareTo(num2);
                    }
                    String word4 = word.name == null?"":word.name.toLowerCase();
                    String word5 = word2.name == null?"":word2.name.toLowerCase();
                    return word4.compareTo(word5);
                }
            } else {
                // Equal register values return 0 with no name tiebreak, unlike rate and score.
                Long num = word.register;
                Long num2 = word2.register;
                if (sortType == 4L) {
                    return num.compareTo(num2);
                }
                return num2.compareTo(num);
            }
        } else {
            String word1 = word.name == null?"":word.name.toLowerCase();
            String word2_ = word2.name == null?"":word2.name.toLowerCase();
            if (sortType == 2L) {
                return word1.compareTo(word2_);
            }
            return word2_.compareTo(word1);
        }
    }

}
