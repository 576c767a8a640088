/*
 * Carries one change of a word's rate between its local row and the sync JSON: when it happened,
 * and the rate before and after.
 */
package app.parse;

import android.content.ContentValues;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Lesson;
import params.ParamBuilder;

/** A synced change of a word's rate ("wrc"). */
public class ParsedRateChange extends WordRecordItem {
    public long time;
    public int rateBefore;
    public int rateAfter;
    public Integer attempts;

    public ParsedRateChange(JSONObject json, ParamBuilder spec) throws JSONException {
        super("wrc", json);
    }

    public ParsedRateChange(Lesson change, Map dictionaries, Map words) {
        super("wrc", change, change.dictionaryId, change.packageId, dictionaries, words);
        time = change.timestamp;
        rateBefore = change.startValue;
        rateAfter = change.endValue;
    }

    @Override
    public String table() {
        return "WordRateChange";
    }

    @Override
    public ContentValues values() {
        ContentValues values = new ContentValues();
        // This table names its dictionary column "dict_id", unlike the other tables, and stores
        // the time as "dof".
        values.put("dict_id", dictId);
        values.put("word_id", wordId);
        values.put("old_rate", rateBefore);
        values.put("new_rate", rateAfter);
        values.put("dof", time);
        return values;
    }

    @Override
    protected void put(JSONObject json) throws JSONException {
        putIds(json);
        // The time and both rates are always sent, after the shared di and wi keys.
        json.put("d", time);
        json.put("rb", rateBefore);
        json.put("ra", rateAfter);
        // attempts is sent only when it is set, and the local constructor never sets it.
        if (attempts != null) json.put("iaw", attempts);
    }
}
