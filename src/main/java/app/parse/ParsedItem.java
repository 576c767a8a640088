/*
 * Base of every synced record; it holds the fields all records share. A record is built either
 * from a server JSON object or from a local row. toJson() writes the common keys and then calls
 * the subclass's put(). server() and id() turn the local-to-server id maps into plain server ids,
 * giving 0 when there is none.
 */
package app.parse;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Dictionary2;
import params.ParamBuilder;

/**
 * One synced record, as the sync server sends it or as it is sent to it: its type ("k0"), server
 * id, last server change, removal mark and the local id it was sent from. Subclasses add their
 * fields, and the table row they are stored as.
 */
public abstract class ParsedItem implements ItemPayload, ExpiringItem {
    public final String type;
    public Long serverId;
    public Long stamp;
    public boolean deleted;
    public long localId;

    protected ParsedItem(String type, JSONObject json) throws JSONException {
        this.type = type;
        // Missing keys give a null id and stamp, a local id of 0 and deleted false; only an "rm"
        // equal to 1 marks a removal.
        serverId = json.has("id") ? json.getLong("id") : null;
        stamp = json.has("lm") ? json.getLong("lm") : null;
        deleted = json.has("rm") && json.getInt("rm") == 1;
        localId = json.has("lid") ? json.getLong("lid") : 0L;
    }

    protected ParsedItem(String type, Dictionary2 row) {
        this.type = type;
        // A record built from a local row is never marked deleted here, so deleted stays false.
        serverId = row.srvId;
        stamp = row.srvLastModif;
        localId = row.id;
    }

    public Long getServerId() {
        return serverId;
    }

    public Long getStamp() {
        return stamp;
    }

    @Override
    public Long getExpiry() {
        return serverId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /** The server id of the dictionary the record belongs to (0 when it has none yet). */
    public long primaryId() {
        return 0L;
    }

    /** The server id of the word the record belongs to (0 when it has none yet). */
    public long secondaryId() {
        return 0L;
    }

    /** The table the record is stored in. */
    public abstract String table();

    /** The record's own columns (without the sync columns). */
    public abstract ContentValues values();

    /** Puts the record's own fields. */
    protected abstract void put(JSONObject json) throws JSONException;

    @Override
    public JSONObject toJson(ParamBuilder spec) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("k0", type);
        // A null server id or stamp leaves its key out. The removal mark is never sent.
        if (serverId != null) json.put("id", serverId);
        if (stamp != null) json.put("lm", stamp);
        json.put("lid", localId);
        // Runs last, so the subclass's keys join the common ones in the same object.
        put(json);
        return json;
    }

    static long id(Long value) {
        return value != null ? value : 0L;
    }

    static Long server(java.util.Map map, Object localId) {
        // A null map or a missing key gives null, which id() turns into 0.
        Object value = map != null ? map.get(localId) : null;
        if (value instanceof String) {
            // Map values may be strings. "null" gives null and digits are parsed, so "42" gives
            // 42. Any other text throws NumberFormatException, and a value of any other type fails
            // the cast.
            return ((String) value).equals("null") ? null : Long.valueOf((String) value);
        }
        return (Long) value;
    }
}
