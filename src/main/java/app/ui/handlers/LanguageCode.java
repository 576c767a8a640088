/*
 * Pairs each supported language with a numeric code and a language tag string.
 */
package app.ui.handlers;

public enum LanguageCode {
    EN(0, "en"),
    RU(1, "ru"),
    IT(25, "it"),
    DE(41, "de"),
    FA(43, "fa"),
    IW(88, "he");

    public final int code;
    public final String tag;

    LanguageCode(int code, String tag) {
        this.code = code;
        this.tag = tag;
    }
}
