/*
 * Carries a word picture between its local row and the sync JSON, with the picture bytes sent as
 * Base64 text. Records from the server are matched back to local dictionary and word ids through
 * the maps passed in.
 */
package app.parse;

import android.content.ContentValues;
import android.util.Base64;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialogs.AppContext;
import app.model.CardImageSource;
import app.util.AppUtils;
import params.ParamBuilder;

/** A synced word picture ("im"), sent as Base64. */
public class ImageItem extends WordRecordItem {
    public long createdAt;
    public byte[] image;

    public ImageItem(JSONObject json, Map dictMap, Map wordMap, AppContext ctx, ParamBuilder spec) throws JSONException {
        super("im", json);
        serverDictId = json.has("di") ? json.getLong("di") : 0L;
        serverWordId = json.has("wi") ? json.getLong("wi") : 0L;
        createdAt = json.has("cd") ? json.getLong("cd") : 0L;
        // Base64.DEFAULT also accepts line breaks in the text. With no "b" key the picture stays
        // null.
        image = json.has("b") ? Base64.decode(json.getString("b"), Base64.DEFAULT) : null;
        // Finds the local id whose server id equals the one received, which is a reverse lookup in
        // the local-to-server map.
        dictId = (Long) AppUtils.findKeyByValue(serverDictId, dictMap);
        wordId = (Long) AppUtils.findKeyByValue(serverWordId, wordMap);
    }

    public ImageItem(CardImageSource source, Map dictionaries, Map words) {
        super("im", source, source.dictionaryId, source.wordId, dictionaries, words);
        createdAt = source.createdAt;
        image = source.image;
    }

    @Override
    public String table() {
        return "Image";
    }

    @Override
    public ContentValues values() {
        ContentValues values = new ContentValues();
        values.put("dictionary_id", dictId);
        values.put("word_id", wordId);
        values.put("created_at", createdAt);
        values.put("image", image);
        return values;
    }

    @Override
    protected void put(JSONObject json) throws JSONException {
        putIds(json);
        json.put("cd", createdAt);
        // NO_WRAP keeps the Base64 text on one line. A null picture leaves "b" out of the JSON.
        if (image != null) json.put("b", Base64.encodeToString(image, Base64.NO_WRAP));
    }
}
