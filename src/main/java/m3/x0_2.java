/*
 * Small helpers for JSON arrays and nullable text, turning an array text into a set of names or
 * null.
 */
package m3;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The app's login SDK utilities, moved into this package by the shrinker.
 */
public final class x0_2 {

    /** The strings of a JSON array. */
    public static List<String> C(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        // Elements are added in array order.
        for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        return list;
    }

    /** The text trimmed, or null for none. */
    public static String K(String text) {
        // Null stays null here, while e turns null into "" instead.
        return text == null ? null : text.trim();
    }

    /** The text, or "" for null. */
    public static String e(String text) {
        return text == null ? "" : text;
    }

    /** The names in a JSON array text, or null when it is not one. */
    public static HashSet<String> f(String json) {
        // Null input gives null output.
        if (json == null) return null;
        try {
            // Duplicates collapse, so ["a","b","a"] gives {a, b}; text that is not a JSON array,
            // such as abc, gives null instead of throwing.
            return new HashSet<>(C(new JSONArray(json)));
        } catch (JSONException e) {
            return null;
        }
    }
}
