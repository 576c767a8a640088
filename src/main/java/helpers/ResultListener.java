/*
 * Searches LanguageCode.values() in order for the constant whose code field equals the argument.
 * The first match in declaration order wins, and no match falls back to EN.
 */
package helpers;

import app.ui.handlers.LanguageCode;

/**
 * Turns the app's language number into its LanguageCode; a language the app is not translated
 * into (a native language such as French) gets English, as an unmatched device language does.
 */
public final class ResultListener {
    public static LanguageCode getLanguageCode(int code) {
        for (LanguageCode languageCode : LanguageCode.values()) {
            if (languageCode.code == code) {
                return languageCode;
            }
        }
        return LanguageCode.EN;
    }
}
