/*
 * f builds a JSONObject with event_type SESSION_START, the session id and the timestamp, and
 * returns it as text. Example: id "abc" and time 5 give those three keys with the values
 * "SESSION_START", "abc" and 5.
 */
package y8;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's session event encoder, moved into this package by the shrinker; b the instance, f the event as JSON.
 */
public final class k0_2 {
    public static final k0_2 b = new k0_2();

    public String f(j0_2 event) {
        try {
            // Putting a null session id removes that key from the object instead of writing null.
            return new JSONObject().put("event_type", "SESSION_START").put("session_id", event.a).put("timestamp", event.b).toString();
        } catch (JSONException e) {
            // The checked JSONException is rethrown as an unchecked IllegalStateException, so
            // callers need no handler.
            throw new IllegalStateException(e);
        }
    }
}
