/*
 * A raw Comparator that casts both arguments to Language and compares their
 * getDisplayName(context) with String.compareTo, which orders by UTF-16 code units, not by locale.
 * For example, "Zulu" sorts before "español" because 'Z' (90) is below 'e' (101). Non-Language
 * arguments throw ClassCastException.
 */
package dispatch;

import java.util.Comparator;

import app.model.Language;

/**
 * Orders languages by the name shown in the given context (kind 1).
 */
public final class DispatchComparator implements Comparator {
    public final Object context;
    public final int kind;

    public DispatchComparator(Object context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        return ((Language) left).getDisplayName(this.context).compareTo(((Language) right).getDisplayName(this.context));
    }
}
