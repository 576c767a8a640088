/*
 * Static helpers for removed rows. toPendingItem builds the server removal record, stamped with
 * the current time in milliseconds. collectFiles always returns a new empty list.
 */
package app.db;

import java.util.ArrayList;
import java.util.Date;

import app.model.Dictionary2;
import app.model.PendingItem;

/** Helpers for removed rows and the files of image rows. */
public final class ImageUtils {
    /** The removal to tell the server of a deleted row, or null when the server never had it. */
    public static PendingItem toPendingItem(Dictionary2 row, int type) {
        // A row with no srvId has no server copy, so there is nothing to report.
        if (row == null || row.srvId == null) {
            return null;
        }
        PendingItem item = new PendingItem();
        item.id = row.srvId;
        item.type = type;
        item.timestamp = new Date().getTime();
        return item;
    }

    /** Files of the image rows: pictures are kept in the rows themselves, so there are none. */
    public static ArrayList collectFiles(ArrayList images, int kind) {
        return new ArrayList<>();
    }
}
