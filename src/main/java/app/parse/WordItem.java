/*
 * Carries a word between its local row and the sync JSON. The local constructor copies the row,
 * maps its dictionary to a server id, and rewrites its local tag ids as server tag ids. values()
 * keeps the local tag string, while put() sends the server one. A missing map entry gives 0, or
 * drops the tag, instead of failing.
 */
package app.parse;

import android.content.ContentValues;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Word;
import params.ParamBuilder;

/** A synced word ("w"); tags go to the server as its tag ids joined by '#'. */
public class WordItem extends ParsedItem {
    public String text;
    public long serverDictId;
    public long dictId;
    public String translation;
    public String translationAlt;
    public String tags;
    public String tagIds;
    public Integer counter;
    public int rate;
    public String transcription;
    public String example;
    public String exampleTranslation;
    public String wordPackage;
    public Long lastRateModified;
    /** 1 when the word is learned. */
    public Integer closed;

    public WordItem(JSONObject json, ParamBuilder spec) throws JSONException {
        super("w", json);
        // A missing "cl" leaves closed null rather than 0.
        closed = json.has("cl") ? json.getInt("cl") : null;
    }

    public WordItem(Word word, Map dictionaries, Map tagServerIds) {
        super("w", word);
        text = word.name;
        dictId = word.dictionaryId;
        serverDictId = id(server(dictionaries, word.dictionaryId));
        translation = word.translation;
        translationAlt = word.translationAddition;
        rate = word.rate;
        transcription = word.transcription;
        example = word.example;
        exampleTranslation = word.exampleTranslation;
        wordPackage = word.packageId;
        lastRateModified = word.srvLastRateModif;
        // The local tag string is kept as it is for the table; the tags field below gets the
        // server form.
        tagIds = word.tags;
        // Only a learned word carries 1. Any other word gets null, so "cl" is left out of the
        // JSON.
        closed = word.closed ? 1 : null;
        if (word.tags != null && tagServerIds != null) {
            StringBuilder ids = new StringBuilder();
            // String.split drops trailing empty pieces, so "3#7#" gives "3" and "7". Empty pieces
            // in the middle are skipped on the next line.
            for (String tag : word.tags.split("#")) {
                // The map is keyed by the tag's local id as text, and a missing entry gives null.
                Object serverId = tag.isEmpty() ? null : tagServerIds.get(tag);
                // Example: "3#7#" with 3 mapped to "10" and 7 mapped to "null" gives "10#". Each
                // kept id ends with '#'.
                if (serverId != null && !"null".equals(serverId)) {
                    ids.append(serverId).append('#');
                }
            }
            // When no tag maps to a server id, tags stays null rather than an empty string.
            tags = ids.length() > 0 ? ids.toString() : null;
        }
    }

    @Override
    public long primaryId() {
        return serverDictId;
    }

    @Override
    public String table() {
        return "Word";
    }

    @Override
    public ContentValues values() {
        ContentValues values = new ContentValues();
        values.put("name", text);
        values.put("dictionary_id", dictId);
        values.put("translation", translation);
        values.put("translation_addition", translationAlt);
        values.put("rate", rate);
        values.put("tags", tagIds);
        values.put("transcription", transcription);
        values.put("example", example);
        values.put("example_translation", exampleTranslation);
        values.put("package_id", wordPackage);
        values.put("srv_last_rate_modif", lastRateModified);
        // Stored as the text "1" or as null, never as "0".
        values.put("closed", closed != null && closed == 1 ? "1" : null);
        return values;
    }

    @Override
    protected void put(JSONObject json) throws JSONException {
        json.put("n", text);
        json.put("di", serverDictId);
        // org.json drops a key whose value is null, so any null text field is simply absent from
        // the object.
        json.put("tl", translation);
        json.put("tla", translationAlt);
        json.put("t", tags);
        if (counter != null) json.put("c", counter);
        json.put("r", rate);
        json.put("tc", transcription);
        json.put("e", example);
        json.put("et", exampleTranslation);
        json.put("wp", wordPackage);
        if (lastRateModified != null) json.put("lrm", lastRateModified);
        if (closed != null) json.put("cl", closed);
    }
}
