/*
 * Reads one word of a shared package from a JSON object.
 */
package app.model;

import com.google.android.gms.internal.measurement.e5_2;

import org.json.JSONObject;

/** A word of a shared word package as listed by the server. */
public class ItemLabel {
    public Long id;
    public String label;
    public Long userId;
    public Boolean hasPackage;

    /** Reads one word of the reply (its text URL-encoded); keys names the reply's keys. */
    public ItemLabel(JSONObject json, Object keys) throws Exception {
        id = e5_2.l("id", json);
        // userId and hasPackage are not read from the reply and stay null.
        label = e5_2.text("n", json);
    }
}
