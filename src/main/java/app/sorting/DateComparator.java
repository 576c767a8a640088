/*
 * Sorts paths by looking each one up in the dates map and reversing the calendar order.
 */
package app.sorting;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Map;

/** Orders backup file paths by their date in dates, newest first; paths without a date go last, ties by path. */
public final class DateComparator implements Comparator<String> {
    /**
     * Must be set before sorting. A path missing from the map counts as having no date.
     */
    public Map<String, Calendar> dates;

    @Override
    public int compare(String left, String right) {
        Calendar a = dates.get(left);
        Calendar b = dates.get(right);
        // Arguments are swapped for newest first. One null date sorts after the other; two nulls
        // tie.
        int order = a == null || b == null ? (a == b ? 0 : a == null ? 1 : -1) : b.compareTo(a);
        // The path tie-break keeps the order total, so equal dates sort the same every time.
        return order != 0 ? order : left.compareTo(right);
    }
}
