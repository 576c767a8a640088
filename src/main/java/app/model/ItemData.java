/*
 * Maps one JSON object of the server's package list onto fields through the e5_2 helpers, one
 * reply key per field.
 */
package app.model;

import com.google.android.gms.internal.measurement.e5_2;

import org.json.JSONObject;

/**
 * A user's shared word package as listed by the server: owner, title and the counts of words,
 * likes, dislikes and downloads.
 */
public class ItemData {
    public Long id;
    public String title;
    public String userName;
    public Integer wordCount;
    public Long likeCount;
    public Long dislikeCount;
    public Long downloadCount;
    public Boolean liked;
    public Boolean disliked;
    /** The set is the signed-in user's own. */
    public Boolean own;

    /** Reads one item of the list reply (texts URL-encoded, flags "1" for true); keys names the reply's keys. */
    public ItemData(JSONObject json, Object keys) throws Exception {
        // Exceptions from the helpers propagate, so one bad field fails the whole constructor.
        id = e5_2.l("ti", json);
        title = e5_2.text("n", json);
        userName = e5_2.text("un", json);
        wordCount = e5_2.k("wc", json);
        likeCount = e5_2.l("lc", json);
        dislikeCount = e5_2.l("dlc", json);
        downloadCount = e5_2.l("dwc", json);
        // Any value other than "1", null included, gives false, so liked, disliked and own are
        // never null after construction.
        liked = "1".equals(e5_2.m("il", json));
        disliked = "1".equals(e5_2.m("idl", json));
        own = "1".equals(e5_2.m("ow", json));
    }
}
