/*
 * Plain mutable fields that a comparator reads to order prefetch jobs; nothing here checks their
 * ranges.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

/** A prefetch job of a list (SortComparator kind 1): its list, urgency, priority and position. */
public final class ListItemInfo {
    public RecyclerView recycler;
    public boolean flag;
    public int priority;
    public int position;
}
