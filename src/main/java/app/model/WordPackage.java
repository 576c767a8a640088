/*
 * Plain data with no logic. The server id, last change and local id come from Dictionary2, which
 * is where GoalItem reads them. wordCount and total are boxed and may be null.
 */
package app.model;

/**
 * A word package ("set of words") of a dictionary, as stored and as listed by the server.
 */
public class WordPackage extends Dictionary2 {
    public long dictionaryId;
    public long packageId;
    public int number;
    public String name;
    public String title;
    public int difficulty;
    public Integer wordCount;
    public int maxWordCount;
    public Integer total;
    public long lastModification;
    public long timestamp;
    public long reg;
    public String key;
}
