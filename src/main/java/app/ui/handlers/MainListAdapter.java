/*
 * List adapter for the main word screen. Its constructor clears the saved "MTS" search setting and
 * stores the search text again when it is non-empty. It then queues BackgroundTask kind 4 with
 * that text on the data manager, decides which of the three header rows (hint, query, language)
 * AMain shows, and sorts items by the saved sorting mode. getCount and getView read the same three
 * visibility flags on AMain, which keeps the row count and the position shifts in step. One more
 * row is counted when hasExtra is set.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.items.WordSetRowView;
import app.model.Language;
import app.model.Word;
import app.session2.AppHelper;
import app.task.BackgroundTask;
import app.util.AppUtils;
import com.torrefen.AMain;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("ALL")
public final class MainListAdapter extends BaseAdapter {
    public List items;
    public final AMain main;
    public final AMain activity;
    public final String header;
    public boolean hasExtra;


    public MainListAdapter(AMain main, AMain activity) {
        this.main = main;
        this.activity = activity;
        Boolean restoredFlag = AMain.launchFlag;
        // A null searchText is what allows the hint and language rows below; any non-null text
        // hides both.
        final String searchText = main.getHelper().getAppUtils().trimToNull(main.searchField.getText() != null ? main.searchField.getText().toString() : null);
        main.getHelper().getAppUtils().getClass();
        // The "MTS" key is removed every time and written again only for a non-empty search, so an
        // empty search leaves no earlier text stored.
        SharedPreferences.Editor editor = main.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
        editor.remove("MTS");
        editor.apply();
        if (searchText != null && searchText.length() > 0) {
            main.getHelper().getAppUtils().getClass();
            AppUtils.saveStringSetting(main, "MTS", searchText);
        }
        main.getDataManager().runInDatabase(new BackgroundTask(4, this, searchText));
        // Reset first, so the hint row stays hidden in every case the condition below does not
        // cover.
        main.hintRowVisible = false;
        Language language = main.getHelper().getAppUtils().getAppLanguageEnum(main);
        // The hint row needs all of these: no search, a current dictionary, a dictionary present,
        // a known language, dictionary type 2 and language type 1.
        if (searchText == null && main.getCurrentDictionary() != null) {
            main.hintRowVisible = !main.hasNoDictionary() &&
                    language != null &&
                    main.getCurrentDictionary().type == 2 &&
                    language.type == 1;
        }
        // Set when there is no search text and the dictionary type differs from the language type
        main.languageRowVisible = searchText == null && main.getCurrentDictionary() != null &&
                language != null &&
                main.getCurrentDictionary().type != language.type;
        main.getHelper().getAppUtils().getClass();
        // The stored mode picks the comparator branch. For example, mode 3 sorts names descending,
        // and a mode outside 0 to 7 falls back to ascending names.
        int sm = AppUtils.getSortingMode(main);
        Object lastAudioPlayer = AppHelper.audioPlayer;
        Objects.requireNonNull(main.getHelper().getAppUtils());
        AppHelper sortHelper = new AppHelper();
        Collections.sort(items, new SortComparator(sm, sortHelper));
        // The query row is shown only when the screen's search query is non-empty, and that same
        // string becomes the row's text.
        header = main.getSearchQuery();
        main.queryRowVisible = header != null && header.length() > 0;
    }

    @Override
    public final int getCount() {
        final AMain main = this.main;
        Boolean restoredFlag = AMain.launchFlag;
        // With no dictionary the list is empty, and no header rows are counted either.
        if (main.hasNoDictionary()) return 0;
        int count = this.items.size();
        // Example: 5 items, with hasExtra set and the hint and query rows visible, gives 5 + 1 + 1
        // + 1 = 8 rows.
        if (this.hasExtra) count++;
        if (main.hintRowVisible) count++;
        if (main.queryRowVisible) count++;
        if (main.languageRowVisible) count++;
        return count;
    }

    @Override
    public final Object getItem(int position) { return null; }
    @Override
    public final long getItemId(int position) { return 0; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final AMain main = this.main;
        final AMain context = this.activity;
        int itemType = -1;
        Word item = null;
        // Handle special rows before the regular items
        if (main.hintRowVisible) {
            if (position == 0) {
                WordSetRowView row = new WordSetRowView(context, main.getHelper());
                row.bind(main.getDataManager(), main.getHelper(), null, null, 3, null, false, false, false);
                return row;
            }
            position--;
        }
        if (main.queryRowVisible) {
            if (position == 0) {
                // Search query row
                WordSetRowView row = new WordSetRowView(context, main.getHelper());
                row.bind(main.getDataManager(), main.getHelper(), null, null, 0, header, false, false, false);
                return row;
            }
            position--;
        }
        if (main.languageRowVisible) {
            if (position == 0) {
                WordSetRowView row = new WordSetRowView(context, main.getHelper());
                row.bind(main.getDataManager(), main.getHelper(), null, null, 4, null, false, false, false);
                return row;
            }
            position--;
        }

        // Normal item
        if (position >= 0 && position < items.size()) item = (Word) items.get(position);
        WordSetRowView itemView;
        // The recycled convertView is used only for word rows; header rows and type-2 rows are
        // always built as new views.
        itemView = convertView == null ? new WordSetRowView(context, main.getHelper()) : (WordSetRowView) convertView;
        if (item != null) itemType = 1;
        // Any position without a word is drawn as a type-2 row.
        if (itemType < 0) itemType = 2;
        if (itemType == 2) {
            WordSetRowView row = new WordSetRowView(context, main.getHelper());
            row.bind(main.getDataManager(), main.getHelper(), null, null, 2, null, false, false, false);
            return row;
        }

        // Besides the word and the cached items, bind receives the global selection mode, whether
        // isTagSelected holds for this word's id, and the word's highlight state.
        itemView.bind(main.getDataManager(), main.getHelper(), item, main.cachedItems, itemType, null,
                AMain.selectionMode, main.isTagSelected(item.id), item.isHighlighted());
        return itemView;
    }
}
