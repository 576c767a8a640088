/*
 * Reads one removal entry from a server JSON object into two read-only fields.
 */
package app.parse;

import org.json.JSONException;
import org.json.JSONObject;

import params.ParamBuilder;

/** An object the server reports as removed ("obr"): its type (1 dictionary ... 7 rate change) and server id. */
public class ActionItem {
    public final int type;
    public final Long id;

    public ActionItem(JSONObject json, ParamBuilder spec) throws JSONException {
        // A missing "ot" gives type 0 and a missing "id" gives a null id; a value that is present
        // but not numeric throws JSONException.
        type = json.has("ot") ? json.getInt("ot") : 0;
        id = json.has("id") ? json.getLong("id") : null;
    }

    public int getType() {
        return type;
    }

    public Long getId() {
        return id;
    }
}
