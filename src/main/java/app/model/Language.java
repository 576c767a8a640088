/*
 * Fixed set of dictionary languages with their stored ids. Each constant derives its type and its
 * Locale from its code when the enum is loaded, and fromId maps stored numbers back to constants.
 */
package app.model;

import com.torrefen.R;

/**
 * The languages that a dictionary can have. id is the number stored in the database, code the
 * language code; nameRes is its name as a string resource.
 */
public enum Language {
    /**
     * Ids are not contiguous, so they must be stored as they are and looked up with fromId, never
     * used as ordinals; for example, ITALIAN is ordinal 2 but id 25.
     */
    ENGLISH(0, "en", "English", "English", R.string.language_en),
    RUSSIAN(1, "ru", "Russian", "Русский", R.string.language_ru),
    ITALIAN(25, "it", "Italian", "Italiano", R.string.language_it),
    GERMAN(41, "de", "German", "Deutsch", R.string.language_de),
    PERSIAN(43, "fa", "Persian", "فارسی", R.string.language_fa),
    HEBREW(88, "he", "Hebrew", "עברית", R.string.language_he),
    UKRAINIAN(89, "uk", "Ukrainian", "Українська", R.string.language_uk),
    BELARUSIAN(90, "be", "Belarusian", "Беларуская", R.string.language_be),
    FRENCH(91, "fr", "French", "Français", R.string.language_fr);

    public final int id;
    public final String code;
    public final String englishName;
    public final String displayName;
    public final int nameRes;
    /**
     * Kind of the language, compared with a dictionary's type: 2 for English, the language that
     * the server's word sets and the code's dictionary links, meanings and sample words teach; 1
     * for every other language, a native language those sets are learned from.
     */
    public final int type;
    /** The locale of this language, for dates and numbers written in it. */
    public final java.util.Locale locale;

    Language(int id, String code, String englishName, String displayName, int nameRes) {
        this.id = id;
        this.code = code;
        this.englishName = englishName;
        this.displayName = displayName;
        this.nameRes = nameRes;
        // Only the code "en" gives 2, so ENGLISH is the single type-2 language.
        this.type = "en".equals(code) ? 2 : 1;
        // new Locale(code) builds a language-only locale, for example "fa" with no country.
        this.locale = new java.util.Locale(code);
    }

    public String getDisplayName(Object context) {
        // Returns the name written in the language itself, for example "Deutsch"; the argument is
        // not read.
        return displayName;
    }

    /** The language with this id, or null. */
    public static Language fromId(int id) {
        // Linear scan over the nine values; an unknown id such as 2 returns null.
        for (Language language : values()) {
            if (language.id == id) {
                return language;
            }
        }
        return null;
    }

}
