/*
 * Wraps a PlatformLocaleList; fromLocale builds a list of exactly one locale, so index 0 gives
 * that locale.
 */
package locale;

import android.os.LocaleList;

import java.util.Locale;

/**
 * The locales of a configuration: the platform list, or one locale on older systems.
 */
public final class LocaleListWrapper {
    public final PlatformLocaleList locales;

    public LocaleListWrapper(PlatformLocaleList locales) {
        this.locales = locales;
    }

    public static LocaleListWrapper fromLocale(Locale locale) {
        return new LocaleListWrapper(new PlatformLocaleList(new LocaleList(locale)));
    }
}
