/*
 * Word row synced under type "w". Besides its columns it keeps three "#"-delimited id strings and
 * converts them to and from arrays. tags and the in-memory relatedIds and linkedIds share one
 * format in which every id is wrapped as "#id#", so splitting on "#" and dropping empty parts
 * recovers the ids. equals and hashCode both use id and name.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A word of a dictionary: one row of the Word table. tags is a list of tag ids, each written as
 * "#id#"; packageId is the key of the word package the word came from.
 */
public class Word extends Dictionary2 {
    public String name;
    public String translation;
    public String translationAddition;
    public boolean closed;
    public long dictionaryId;
    public int rate;
    public String tags;
    public String transcription;
    public String example;
    public String exampleTranslation;
    public String packageId;
    public long register;
    public long lastModification;
    public long lastRateModification;
    public int levelKnow;
    public Long srvLastRateModif;
    /** Ids of related and of linked words, "#"-separated; kept only in memory. */
    public String relatedIds;
    public String linkedIds;
    /** Marked in the list that shows the word; kept only in memory. */
    public boolean highlighted;

    public int getScore() {
        return rate;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public int getLevelKnow() {
        return levelKnow;
    }

    /** The "#id#" elements of tags, or null when there are none. */
    public String[] getTagArray() {
        if (tags == null || tags.length() == 0) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        // Example: "#3##7#" splits into "", "3", "", "7", which gives "#3#" and "#7#";
        // String.split drops trailing empty parts.
        for (String id : tags.split("#")) {
            if (id.length() > 0) {
                list.add("#" + id + "#");
            }
        }
        return list.toArray(new String[0]);
    }

    public void setTagList(List<String> elements) {
        StringBuilder sb = new StringBuilder();
        for (String element : elements) {
            // Elements are joined as given, so they must already be "#id#"; passing bare ids "3"
            // and "7" would store "37".
            sb.append(element);
        }
        tags = sb.toString();
    }

    /** The tag ids, or null when there are none. */
    public String[] getTagIds() {
        return splitIds(tags);
    }

    public void setTagIds(List<?> ids) {
        // List elements go through toString, so Long ids work as well as strings.
        tags = joinIds(ids.toArray());
    }

    public void setTagIds(String[] ids) {
        tags = joinIds(ids);
    }

    /** The key of the word package of the word. */
    public String getGroupId() {
        return packageId;
    }

    public void setPackageName(String packageKey) {
        packageId = packageKey;
    }

    /** Whether the word comes from the word package with this key. */
    public boolean matches(String packageKey) {
        // A null packageId never matches, even when packageKey is null.
        return packageId != null && packageId.equals(packageKey);
    }

    public boolean hasRelatedIds() {
        return relatedIds != null && relatedIds.length() > 0;
    }

    public String[] getRelatedIds() {
        return splitIds(relatedIds);
    }

    public void addRelatedId(long id) {
        relatedIds = addId(relatedIds, id);
    }

    public boolean hasLinkedIds() {
        return linkedIds != null && linkedIds.length() > 0;
    }

    public void addLinkedId(long id) {
        linkedIds = addId(linkedIds, id);
    }

    /** Words are equal when they have the same id and name. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Word)) {
            return false;
        }
        Word other = (Word) o;
        // Two unsaved words with id 0 and the same name are equal.
        return id == other.id && java.util.Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal words hash alike in sets and maps.
        return java.util.Objects.hash(id, name);
    }

    static String[] splitIds(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (String id : value.split("#")) {
            if (id.length() > 0) {
                list.add(id);
            }
        }
        return list.toArray(new String[0]);
    }

    static String joinIds(Object[] ids) {
        StringBuilder sb = new StringBuilder();
        for (Object id : ids) {
            // Null and blank ids are skipped and the others trimmed: {"3", " 7 ", null} gives
            // "#3##7#". Input with no usable id gives an empty string, which splitIds reads back
            // as null.
            if (id != null && id.toString().trim().length() > 0) {
                sb.append('#').append(id.toString().trim()).append('#');
            }
        }
        return sb.toString();
    }

    static String addId(String value, long id) {
        String element = "#" + id + "#";
        // null starts a new list, while an empty string gets the element appended.
        if (value == null) {
            return element;
        }
        // The delimiters keep "#3#" from matching inside "#13#", so an id is added at most once;
        // for example, "#3#" plus 7 gives "#3##7#".
        return value.contains(element) ? value : value + element;
    }
}
