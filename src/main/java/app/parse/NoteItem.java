/*
 * Carries a dictionary between its local row and the sync JSON, with its list position, language
 * and type.
 */
package app.parse;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Dictionary;
import app.model.Language;
import params.ParamBuilder;

/** A synced dictionary ("di"). */
public class NoteItem extends ParsedItem {
    public int listIndex;
    public int languageId;
    public int dictType;

    public NoteItem(JSONObject json, ParamBuilder spec) throws JSONException {
        super("di", json);
        // A missing "l" gives language 0.
        languageId = json.has("l") ? json.getInt("l") : 0;
        // Without a type sent, the dictionary takes its language's kind, as one made here does.
        Language language = Language.fromId(languageId);
        // Example: with no "tp" and a language whose type is 2, dictType becomes 2. An unknown
        // language gives 0.
        dictType = json.has("tp") ? json.getInt("tp") : language == null ? 0 : language.type;
    }

    public NoteItem(Dictionary dictionary) {
        super("di", dictionary);
        listIndex = dictionary.position;
        languageId = dictionary.languageId;
        dictType = dictionary.type;
    }

    @Override
    public String table() {
        return "Dictionary";
    }

    @Override
    public ContentValues values() {
        ContentValues values = new ContentValues();
        values.put("position", listIndex);
        values.put("language_id", languageId);
        values.put("type", dictType);
        return values;
    }

    @Override
    protected void put(JSONObject json) throws JSONException {
        // All three fields are sent every time, unlike the optional keys of other records.
        json.put("li", listIndex);
        json.put("l", languageId);
        json.put("tp", dictType);
    }
}
