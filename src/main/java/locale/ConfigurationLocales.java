/*
 * Returns the configuration's locale list through the platform call, which needs API 24 or later.
 */
package locale;

import android.content.res.Configuration;
import android.os.LocaleList;

/**
 * Reads the locale list of a configuration.
 */
public final class ConfigurationLocales {
    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }
}
