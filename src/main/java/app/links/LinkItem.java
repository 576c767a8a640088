/*
 * A mutable holder of the title a comparator orders links by.
 */
package app.links;

/** A link ordered by its title (SortComparator kind 19). */
public final class LinkItem {
    public String title;
}
