package app.model;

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

    /** Reads one item of the list reply; keys names the reply's keys. */
    public ItemData(JSONObject json, Object keys) {
        id = json.optLong("ti");
    }
}
