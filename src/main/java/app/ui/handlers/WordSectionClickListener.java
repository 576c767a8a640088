/*
 * Link clicks on a listening card, picked by kind. Kind 0 builds a search address through the
 * activity's resultSlots and starts a view intent itself. Any other kind hands a dictionary
 * address to SearchUrls.openUrl, and both paths log an event afterwards.
 */
package app.ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torrefen.ATrain5_1;

import app.model.Word;
import app.search.SearchUrls;

/**
 * Links under a listening card's examples (ATrain5_1): 0 searches the word on YouTube, 1 and 2 open
 * it in the Oxford and Cambridge dictionaries.
 */
public final class WordSectionClickListener implements View.OnClickListener {
    public final CardPageView page;
    public final Word word;
    public final int kind;

    public WordSectionClickListener(CardPageView page, Word word, int kind) {
        this.page = page;
        this.word = word;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ATrain5_1 train = page.activity;
        if (kind == 0) {
            String url = train.resultSlots.buildSearchUrl(word.name, train.dictionaryId);
            // A null address skips the launch but still logs the event.
            if (url != null) {
                try {
                    train.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            ATrain5_1.logEvent(train, "SearchOnYouTube");
            return;
        }
        SearchUrls.openUrl(train, SearchUrls.buildDictionaryUrl(kind, word.name));
        // Any kind other than 0 and 1 is logged under the second dictionary's event name.
        ATrain5_1.logEvent(train, kind == 1 ? "SearchOnOxford" : "SearchOnCambridge");
    }
}
