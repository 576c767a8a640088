/*
 * Shared base for records tied to one word of one dictionary. The constructor maps both local ids
 * to server ids once, so primaryId(), secondaryId() and putIds() all read the same values.
 */
package app.parse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Dictionary2;

/**
 * A synced record that belongs to one word of one dictionary (a picture, an exercise, a rate change): the local ids
 * and the server ids of both, sent as "di" and "wi".
 */
public abstract class WordRecordItem extends ParsedItem {
    public long serverDictId;
    public long serverWordId;
    public Long dictId;
    public Long wordId;

    protected WordRecordItem(String type, JSONObject json) throws JSONException {
        super(type, json);
    }

    /** A local row: its ids, and their server ids from the maps of local to server id. */
    protected WordRecordItem(String type, Dictionary2 row, Long dictId, Long wordId, Map dictionaries, Map words) {
        super(type, row);
        this.dictId = dictId;
        this.wordId = wordId;
        // A local id that is missing from its map gives 0.
        serverDictId = id(server(dictionaries, dictId));
        serverWordId = id(server(words, wordId));
    }

    @Override
    public long primaryId() {
        return serverDictId;
    }

    @Override
    public long secondaryId() {
        return serverWordId;
    }

    protected void putIds(JSONObject json) throws JSONException {
        // Sends server ids only, with 0 for a dictionary or word not yet on the server.
        json.put("di", serverDictId);
        json.put("wi", serverWordId);
    }
}
