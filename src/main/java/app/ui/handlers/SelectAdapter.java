/*
 * List adapter for a word selection screen that shows a header row, one row per word and an
 * optional footer row. The constructor reads the search field, runs a selector 14 BackgroundTask
 * through the database helper, then sorts items with an ItemComparator using the screen's sorting
 * mode. getView builds the header fresh each time, reuses other row views, and binds each one to
 * the word at its position minus one.
 */
package app.ui.handlers;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.dialogs.AppContext;
import app.items.WordSetRowView;
import app.model.Word;
import app.session2.AppHelper;
import app.task.BackgroundTask;
import app.util.AppUtils;
import com.torrefen.AWordSelect;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SelectAdapter extends BaseAdapter {
    public final AWordSelect host;
    public List<Word> items;
    public final AWordSelect selectActivity;
    public final String subtitle;
    /**
     * When true, getCount counts one extra row after the words.
     */
    public boolean showFooter;
    public final boolean showHeader;

    public SelectAdapter(AWordSelect wordSelect, AWordSelect wordSelect2) {
        String str;
        this.selectActivity = wordSelect;
        this.showHeader = true;
        this.host = wordSelect2;
        // An empty search field gives the task a null filter string.
        if (wordSelect.searchEditText.getText() != null) {
            AppUtils utils = wordSelect.getAppContainer().getAppUtils();
            str = org.apache.xmlbeans.impl.values.a_2.n(wordSelect.searchEditText, utils);
        } else {
            str = null;
        }
        // the task fills the items list
        wordSelect.getDatabaseHelper().runInDatabase(new BackgroundTask(14, this, str));
        wordSelect.getAppContainer().getAppUtils().getClass();
        int sortingMode = AppUtils.getSortingMode(wordSelect);
        Object defaultValue = AppHelper.DEFAULT;
        Objects.requireNonNull(wordSelect.getAppContainer().getAppUtils());
        // items must already be non-null here, so the runInDatabase call above has to have filled
        // it before returning.
        Collections.sort(items, new ItemComparator(sortingMode, new AppHelper()));
        this.subtitle = wordSelect.getSearchText();
    }

    @Override
    public final int getCount() {
        // Example: 10 words with the header on and the footer off give 11 rows.
        return this.items.size() + (this.showFooter ? 1 : 0) + (this.showHeader ? 1 : 0);
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        WordSetRowView wordSetRowView;
        // The header at position 0 is built new on every call, ignores the recycled view and is
        // bound only with the subtitle.
        if (this.showHeader && i == 0) {
            Parcelable state = AWordSelect.gridState;
            AppContext appContainer = this.selectActivity.getAppContainer();
            WordSetRowView headerView = new WordSetRowView(this.host, appContainer);
            headerView.bind(this.selectActivity.getDatabaseHelper(), this.selectActivity.getAppContainer(), null, null, 0, this.subtitle, false, false, false);
            return headerView;
        }
        int i2 = -1;
        // The header shifts word rows by one. Positions outside items, such as a footer at
        // items.size() + 1, bind a null word.
        Word wordRecord = (i - 1 >= 0 && i - 1 < this.items.size()) ? this.items.get(i - 1) : null;
        if (view == null) {
            Parcelable state = AWordSelect.gridState;
            AppContext appContainer2 = this.selectActivity.getAppContainer();
            wordSetRowView = new WordSetRowView(this.host, appContainer2);
        } else {
            wordSetRowView = (WordSetRowView) view;
        }
        // The row type passed to bind is 1 for a real word and 2 when the word is null.
        if (wordRecord != null) {
            i2 = 1;
        }
        if (i2 < 0) {
            i2 = 2;
        }
        Parcelable state = AWordSelect.gridState;
        wordSetRowView.bind(this.selectActivity.getDatabaseHelper(), this.selectActivity.getAppContainer(), wordRecord, this.selectActivity.filteredWords, i2, null, false, false, wordRecord != null && wordRecord.isHighlighted());
        return wordSetRowView;
    }

}
