/*
 * Holds two sets that, as built here, each contain only Language.ENGLISH.
 */
package app.ui.handlers;

import java.util.Set;

import lists.ListUtil;
import app.model.Language;

public abstract class LanguageSets {
    public static final Set languageSet;
    public static final Set otherLanguageSet;

    static {
        Language lang = Language.ENGLISH;
        languageSet = ListUtil.setOf(lang);
        otherLanguageSet = ListUtil.setOf(lang);
    }
}
