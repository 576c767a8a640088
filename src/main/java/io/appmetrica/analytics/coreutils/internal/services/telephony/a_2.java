/*
 * Returns the first entry of a LocaleList, which the platform orders by user preference.
 */
package io.appmetrica.analytics.coreutils.internal.services.telephony;

import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's locale helper, moved into this package by the shrinker.
 */
public final class a_2 {

    /** The first locale of the list. */
    public static Locale n(LocaleList locales) {
        return locales.get(0);
    }
}
