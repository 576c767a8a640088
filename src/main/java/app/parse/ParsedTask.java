/*
 * Carries a tag between its local row and the sync JSON: its name, owning dictionary, sharing flag
 * and times.
 */
package app.parse;

import android.content.ContentValues;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Tag;
import params.ParamBuilder;

/** A synced tag ("ta"). */
public class ParsedTask extends ParsedItem {
    public String name;
    public long serverDictId;
    public Long dictId;
    public boolean shown;
    public Long createdAt;
    public Long limitAt;
    public Long changedAt;

    public ParsedTask(JSONObject json, ParamBuilder spec) throws JSONException {
        super("ta", json);
    }

    public ParsedTask(Tag tag, Map dictionaries) {
        super("ta", tag);
        name = tag.name;
        dictId = tag.dictionaryId;
        // A dictionary with no server id yet gives 0, which is also what primaryId() reports.
        serverDictId = id(server(dictionaries, tag.dictionaryId));
        shown = tag.openShare;
        createdAt = tag.createdAt;
        // The time the tag was last added to a word becomes changedAt and is sent as "cdl".
        // limitAt is not set from the row.
        changedAt = tag.lastAddToWord;
    }

    @Override
    public long primaryId() {
        return serverDictId;
    }

    @Override
    public String table() {
        return "Tags";
    }

    @Override
    public ContentValues values() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("dictionary_id", dictId);
        values.put("created_at", createdAt);
        values.put("last_add_to_word", changedAt);
        // The flag is stored and sent as 1 or 0.
        values.put("open_share", shown ? 1 : 0);
        return values;
    }

    @Override
    protected void put(JSONObject json) throws JSONException {
        json.put("n", name);
        json.put("di", serverDictId);
        json.put("osh", shown ? 1 : 0);
        // Each time key is sent only when its value is set.
        if (createdAt != null) json.put("cd", createdAt);
        if (limitAt != null) json.put("cl", limitAt);
        if (changedAt != null) json.put("cdl", changedAt);
    }
}
