package app.model;

/**
 * The languages that a dictionary can have. id is the number stored in the database, code the
 * language code; the name string is looked up by the resource name "language_" + code.
 */
public enum Language {
    ENGLISH(0, "en", "English", "English"),
    RUSSIAN(1, "ru", "Russian", "Русский"),
    ITALIAN(25, "it", "Italian", "Italiano"),
    GERMAN(41, "de", "German", "Deutsch"),
    PERSIAN(43, "fa", "Persian", "فارسی"),
    HEBREW(88, "he", "Hebrew", "עברית"),
    UKRAINIAN(89, "uk", "Ukrainian", "Українська"),
    BELARUSIAN(90, "be", "Belarusian", "Беларуская"),
    FRENCH(91, "fr", "French", "Français");

    public final int id;
    public final String code;
    public final String englishName;
    public final String displayName;
    public final int nameRes;
    /** Kind of the language, compared with a dictionary's type; no kind is known, so 0. */
    public final int type = 0;

    Language(int id, String code, String englishName, String displayName) {
        this.id = id;
        this.code = code;
        this.englishName = englishName;
        this.displayName = displayName;
        this.nameRes = stringId("language_" + code);
    }

    public String getDisplayName(Object context) {
        return displayName;
    }

    /** The language with this id, or null. */
    public static Language fromId(int id) {
        for (Language language : values()) {
            if (language.id == id) {
                return language;
            }
        }
        return null;
    }

    private static int stringId(String name) {
        try {
            return Class.forName("com.torrefen.R$string").getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
