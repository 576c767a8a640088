package helpers;

import app.ui.handlers.LanguageCode;

/**
 * Turns the app's language number into its LanguageCode, or null when none has that number.
 */
public final class ResultListener {
    public static LanguageCode getLanguageCode(int code) {
        for (LanguageCode languageCode : LanguageCode.values()) {
            if (languageCode.code == code) {
                return languageCode;
            }
        }
        return null;
    }
}
