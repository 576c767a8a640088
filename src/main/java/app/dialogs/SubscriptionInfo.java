/*
 * Plain holder of one subscription period's stored values: its period, active flag, begin and end
 * times, purchase data and the text shown when the period is inactive.
 */
package app.dialogs;

/** The stored state of one subscription period (prefs IPFS, IS, ISB, ISE with the period). */
public final class SubscriptionInfo {
    public int period;
    public boolean isActive;
    public long beginTime;
    public long endTime;
    public String purchaseData;
    /** The text an inactive row shows instead of its start date. */
    public String statusText;
}
