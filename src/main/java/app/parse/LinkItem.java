/*
 * Carries only a word's rate between the sync JSON and the Word table, and leaves the word's other
 * columns alone.
 */
package app.parse;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Link;
import params.ParamBuilder;

/** The rate of a synced word ("wR"), stored on the word with the same server id. */
public class LinkItem extends ParsedItem {
    public Integer counter;
    public int rate;
    public Long lastRateModified;

    public LinkItem(JSONObject json, ParamBuilder spec) throws JSONException {
        super("wR", json);
    }

    public LinkItem(Link link) {
        super("wR", link);
    }

    @Override
    public String table() {
        return "Word";
    }

    @Override
    public ContentValues values() {
        // Only these two columns are written, so storing the record changes the rate and its
        // server stamp but no other column of the word.
        ContentValues values = new ContentValues();
        values.put("rate", rate);
        values.put("srv_last_rate_modif", lastRateModified);
        return values;
    }

    @Override
    protected void put(JSONObject json) throws JSONException {
        // counter and lastRateModified are sent only when they are set; rate is always sent.
        if (counter != null) json.put("c", counter);
        json.put("r", rate);
        if (lastRateModified != null) json.put("lrm", lastRateModified);
    }
}
