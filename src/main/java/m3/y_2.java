/*
 * Settings per application id, kept in a static map that k reads from.
 */
package m3;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's fetched settings of an application id, moved into this package by the shrinker: q the names of its
 * blocked events (a JSON array). None are fetched here, so k finds none.
 */
public class y_2 {
    public static final Map<String, y_2> fetched = new HashMap<>();
    public String q;

    /** The settings of the application id, or null; loading them from the server is not possible here. */
    public static y_2 k(String applicationId, boolean reload) {
        // The result is whatever was stored under the id in fetched, or null when there is none.
        return fetched.get(applicationId);
    }
}
