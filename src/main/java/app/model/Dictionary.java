/*
 * Synced dictionary row, sent under type "di".
 */
package app.model;

/**
 * A dictionary: the words of one language that the user learns. Its language is kept as the
 * Language id.
 */
public class Dictionary extends Dictionary2 {
    public int languageId;
    public int type;
    public int position;
    public int progress;
    public String ttsLocale;
    public String voiceLangKey;

    /** The language of the dictionary; the argument (a context of the caller) is not needed. */
    public Language getLanguage(Object context) {
        // Returns null when languageId matches no Language, for example 2, so callers must handle
        // a missing language.
        return Language.fromId(languageId);
    }
}
