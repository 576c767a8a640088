/*
 * Scans rows for the first Dictionary2 whose srvId equals serverId; rows of other types are
 * skipped and a null serverId finds nothing.
 */
package lookup;

import java.util.List;

import app.model.Dictionary2;

/** Finds the sent row with a server id. */
public final class ItemFinder {
    public static Dictionary2 findByServerId(Long serverId, List rows) {
        for (Object row : rows) {
            if (row instanceof Dictionary2 && serverId != null && serverId.equals(((Dictionary2) row).srvId)) {
                return (Dictionary2) row;
            }
        }
        return null;
    }
}
