/*
 * Holds a platform LocaleList and reads entries by position, index 0 being the most preferred
 * locale.
 */
package locale;

import android.os.LocaleList;

import java.util.Locale;

/**
 * The platform LocaleList of a configuration, read by index.
 */
public final class PlatformLocaleList {
    public final LocaleList localeList;

    public PlatformLocaleList(LocaleList localeList) {
        this.localeList = localeList;
    }

    public Locale get(int index) {
        return this.localeList.get(index);
    }
}
