/*
 * A single method that turns a record into the JSON object it is sent as.
 */
package app.parse;

import org.json.JSONException;
import org.json.JSONObject;

import params.ParamBuilder;

/** A record that goes to the sync server as one JSON object. */
public interface ItemPayload {
    JSONObject toJson(ParamBuilder spec) throws JSONException;
}
