/*
 * Builds search or dictionary addresses from a word and opens them with an ACTION_VIEW intent. The
 * builders return null for a missing word, and openUrl ignores null. Callers can therefore chain
 * buildUrl into openUrl without checks.
 */
package app.search;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Addresses for looking a word up in the browser: a web search (1 Google, 2 Yandex) and a learners'
 * dictionary (1 Oxford, 2 Cambridge). Each gives null when there is no word.
 */
public final class SearchUrls {
    public static String buildUrl(int engine, String word) {
        // A null, empty or whitespace-only word gives null, so openUrl then does nothing.
        if (word == null || word.trim().length() == 0) return null;
        // Any engine value other than 2 falls back to the first address, including 0 or unknown
        // values.
        String base = engine == 2 ? "https://yandex.ru/search/?text=" : "https://www.google.com/search?q=";
        // The trimmed word is percent-encoded, e.g. " ice cream " becomes "ice%20cream".
        return base + Uri.encode(word.trim());
    }

    public static String buildDictionaryUrl(int dictionary, String word) {
        if (word == null || word.trim().length() == 0) return null;
        // As with engines, any value other than 2 picks the first dictionary.
        String base = dictionary == 2 ? "https://dictionary.cambridge.org/search/english/?q="
                : "https://www.oxfordlearnersdictionaries.com/search/english/?q=";
        return base + Uri.encode(word.trim());
    }

    /** Opens the address in the browser; a null address or no browser does nothing. */
    public static void openUrl(Context context, String url) {
        if (url == null) return;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no app for the address, the failure is only printed and the caller is not told.
            e.printStackTrace();
        }
    }
}
