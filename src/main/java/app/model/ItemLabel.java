package app.model;

import org.json.JSONObject;

/** A word of a shared word package as listed by the server. */
public class ItemLabel {
    public Long id;
    public String label;
    public Long userId;
    public Boolean hasPackage;

    /** Reads one word of the reply; keys names the reply's keys. */
    public ItemLabel(JSONObject json, Object keys) {
        label = json.optString("n", null);
    }
}
