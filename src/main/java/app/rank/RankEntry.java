/*
 * Holds one mutable integer rank and nothing else.
 */
package app.rank;

/** An entry ordered by rank (SortComparator kind 3). */
public final class RankEntry {
    public int rank;
}
