/*
 * Carries a word package between the local WordPackage row and the sync JSON. The local
 * constructor copies the row and maps its dictionary to a server id. values() gives the row's own
 * columns, and put() gives the JSON fields.
 */
package app.parse;

import android.content.ContentValues;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.WordPackage;
import params.ParamBuilder;

/** A synced word package of a dictionary ("wp"). */
public class GoalItem extends ParsedItem {
    public String title;
    public long serverDictId;
    public Long dictId;
    public int level;
    public int percent;

    public GoalItem(JSONObject json, ParamBuilder spec) throws JSONException {
        super("wp", json);
    }

    public GoalItem(WordPackage pack, Map dictionaries) {
        super("wp", pack);
        title = pack.title;
        dictId = pack.dictionaryId;
        // A dictionary that has no server id in the map yet gives 0 here.
        serverDictId = id(server(dictionaries, pack.dictionaryId));
        level = pack.difficulty;
        // A null total is sent and stored as 0.
        percent = pack.total != null ? pack.total : 0;
    }

    @Override
    public long primaryId() {
        // Returns the server id of the dictionary, not of the package itself.
        return serverDictId;
    }

    @Override
    public String table() {
        return "WordPackage";
    }

    @Override
    public ContentValues values() {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("dictionary_id", dictId);
        values.put("difficulty", level);
        values.put("total", percent);
        return values;
    }

    @Override
    protected void put(JSONObject json) throws JSONException {
        json.put("t", title);
        json.put("di", serverDictId);
        json.put("dl", level);
        json.put("p", percent);
    }
}
