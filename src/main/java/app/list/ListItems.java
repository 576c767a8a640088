/*
 * Stateless helpers for reading JSON keys and the tail of a list.
 */
package app.list;

import java.util.List;

import org.json.JSONObject;

import params.ParamBuilder;

/** Small helpers of the sync parser. */
public final class ListItems {
    public static boolean hasKey(ParamBuilder spec, JSONObject json, String key) {
        // A key mapped to JSON null counts as absent.
        return json.has(key) && !json.isNull(key);
    }

    /** The n-th element counted from the end (1 is the last). */
    public static Object getFromEnd(List list, int n) {
        // E.g. size 5 and n 1 read index 4; n of 0, or above the size, throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - n);
    }
}
