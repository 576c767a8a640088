/*
 * A static weak-keyed map: an entry vanishes once its key is no longer referenced anywhere else.
 */
package app.view;

import java.util.WeakHashMap;

/** Per-view state kept while the views live (read by SortComparator kind 2). */
public final class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();
}
