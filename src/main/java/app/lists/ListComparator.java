/*
 * Orders Tag rows by dictionaryId, ascending; any other row type throws ClassCastException.
 */
package app.lists;

import java.util.Comparator;

import app.model.Tag;

/**
 * Orders list rows by the kind it is made with: 16 puts tags of one dictionary next to each other.
 */
public final class ListComparator implements Comparator<Object> {
    public final int kind;

    public ListComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        // Long.compare avoids the overflow that subtracting the ids could cause.
        return Long.compare(((Tag) left).dictionaryId, ((Tag) right).dictionaryId);
    }
}
