/*
 * Holds the integer key that a comparator orders entries by.
 */
package app.index;

/** An entry ordered by index (SortComparator kind 16). */
public final class IndexEntry {
    public int index;
}
