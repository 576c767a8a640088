/*
 * Plain row; profileEntryId is boxed and may be null, the other ids may not.
 */
package app.model;

/** A recorded pronunciation of a word: the file and the word and dictionary it belongs to. */
public class VoiceFile {
    public long id;
    public long userId;
    public String fileName;
    public long profileId;
    public long wordId;
    public Long profileEntryId;
}
