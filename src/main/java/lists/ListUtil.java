/*
 * Matches server answers on a sync page to the rows sent, decides which side is newer and finds
 * the page's newest record.
 */
package lists;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.model.Dictionary2;
import app.model.ResultStatus;
import app.parse.ParsedItem;

/** Lookups over a sync page: the sent row a server record answers, and the newest record of a page. */
public final class ListUtil {
    /** The sent row of this class with this server id. */
    public static Dictionary2 findChanged(Long serverId, List rows, Class type) {
        for (Object row : rows) {
            // A null serverId never matches, and the first row of the class with an equal srvId
            // wins.
            if (type.isInstance(row) && serverId != null && serverId.equals(((Dictionary2) row).srvId)) {
                return (Dictionary2) row;
            }
        }
        return null;
    }

    /** The first sent new row of this class not yet answered; it takes the server id given. */
    public static Dictionary2 findAdded(Long serverId, List rows, Class type) {
        for (Object row : rows) {
            // Side effect: the first unanswered row is claimed by writing serverId into it, so
            // successive calls hand out the new rows in list order; a null serverId leaves the row
            // unclaimed and the next call returns it again.
            if (type.isInstance(row) && ((Dictionary2) row).srvId == null) {
                ((Dictionary2) row).srvId = serverId;
                return (Dictionary2) row;
            }
        }
        return null;
    }

    /** 1 when the server's version is as new as the sent one or newer, else 0. */
    public static int compare(Dictionary2 sent, ParsedItem answer) {
        Long local = sent.getStamp();
        Long remote = answer.getStamp();
        // A missing remote stamp gives 0, and a missing local stamp with a remote one gives 1.
        // Sent 100 with answer 100 gives 1, while answer 99 gives 0.
        return remote != null && (local == null || remote >= local) ? 1 : 0;
    }

    /** The newest record of the page as (time, server id), or null for none. */
    public static ResultStatus latestStatus(List<? extends ParsedItem> items) {
        ParsedItem latest = null;
        if (items != null) {
            for (ParsedItem item : items) {
                // Items without a stamp are skipped, and ties go to the later item because of >=,
                // so stamps 5, 9, 9 pick the second 9.
                if (item.getStamp() != null && (latest == null || item.getStamp() >= latest.getStamp())) {
                    latest = item;
                }
            }
        }
        // Null or empty items, or items that all lack a stamp, give null.
        return latest == null ? null : new ResultStatus(25, latest.getStamp(), latest.getServerId());
    }

    /** A set holding the one element given. */
    public static Set setOf(Object element) {
        // The set is fixed: adding or removing throws UnsupportedOperationException.
        return Collections.singleton(element);
    }
}
