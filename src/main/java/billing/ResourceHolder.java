/*
 * Holds the periods 1, 3, 6 and 12 in a static array. dispose has an empty body, so closing the
 * screen releases nothing here.
 */
package billing;

/**
 * The subscription purchase helper of the subscriptions screen: the periods on sale, in months.
 * No store is reachable here, so nothing is bought and every period stays unpaid.
 */
public final class ResourceHolder {
    public static final int[] subscriptionPeriods = {1, 3, 6, 12};

    /** Released when the screen closes. */
    public void dispose() {
    }
}
