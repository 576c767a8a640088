/*
 * Plain record of one recording with public fields and no logic; linkedWordId and dictionaryId are
 * boxed and may be null, while wordId may not.
 */
package app.model;

/** A recorded file of a word: its path, the word it belongs to and when it was made. */
public class WordExample {
    public long wordId;
    public Long linkedWordId;
    public Long dictionaryId;
    public String path;
    public String text;
    public long createdAt;
}
