/*
 * A single Comparator that switches on kind. Kind 2 orders voices by language, then name; kind 3
 * orders words by numeric id; every other kind orders tags by name. Text is compared ignoring
 * case, with null treated as empty.
 */
package app.sort;

import java.util.Comparator;

import app.model.Tag;
import app.model.VoiceInfo;
import record.WordItem2;

/**
 * Orders lists by kind: 2 server voices by language code, then name; 3 words to download by id;
 * 14 tags by name, ignoring case.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        switch (kind) {
            case 2:
                VoiceInfo voice1 = (VoiceInfo) left;
                VoiceInfo voice2 = (VoiceInfo) right;
                // Null codes compare as empty text, so they sort before any real code.
                int byLanguage = text(voice1.languageCode).compareToIgnoreCase(text(voice2.languageCode));
                // Ties on language fall to the name, e.g. ("en","al") before ("en","Bob") before
                // ("fr","Al").
                return byLanguage != 0 ? byLanguage : text(voice1.name).compareToIgnoreCase(text(voice2.name));
            case 3:
                // Long.compare avoids the overflow that subtracting ids could cause.
                return Long.compare(((WordItem2) left).id, ((WordItem2) right).id);
            // Any kind other than 2 or 3 treats both items as Tag. Other types throw
            // ClassCastException.
            default:
                return text(((Tag) left).name).compareToIgnoreCase(text(((Tag) right).name));
        }
    }

    private static String text(String value) {
        return value != null ? value : "";
    }
}
