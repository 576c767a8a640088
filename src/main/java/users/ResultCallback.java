/*
 * Handles a finished request of the shared word-sets screen; the constructor that was used fixes
 * the kind and the fields that are set. A search result lowers the count of searches in flight and
 * hides mask 0 once none remain. It then binds the found ItemData list to the main grid through a
 * fresh adapter, and an empty list swaps the grid for the info text. A download inserts each
 * fetched Word that has no same-named word in the current dictionary and counts the inserts in
 * counter[0]. It then reports progress against maxWords, closes the progress window and finishes
 * the activity.
 */
package users;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrefen.sharedPackage.AWordPackageUsers;

import java.util.ArrayList;
import java.util.List;

import app.db.WordDao;
import app.model.ItemData;
import app.model.Word;
import items.ItemView;

/**
 * A finished request of the shared word-sets screen. Kind 0 (search): the found sets fill the main
 * grid, a tap opens one. Kind 1 (download of a user's set): the set's words fetched into items are stored in the
 * screen's dictionary with the chosen tag ids (those already there by name are left), the progress shows the
 * words stored, then the window closes and the screen finishes.
 */
public final class ResultCallback implements View.OnClickListener {
    public final AWordPackageUsers activity;
    public final int kind;
    /**
     * For kind 0 this holds the found ItemData; for kind 1 it holds the fetched Word objects.
     */
    public final ArrayList items;
    /**
     * A shared one-element counter of the words stored; it is null for a search.
     */
    public final int[] counter;
    public final int maxWords;
    /**
     * The tag ids given to every stored word; the kind 1 constructor takes them from its items
     * parameter.
     */
    public final ArrayList tagIds;

    public ResultCallback(AWordPackageUsers activity, int sort, ArrayList tagNames, ArrayList items, String query,
                          String userName, String statusQuery, boolean[] reachedLimit) {
        this.activity = activity;
        this.kind = 0;
        this.items = items;
        this.counter = null;
        this.maxWords = 0;
        this.tagIds = null;
    }

    /**
     * Watch the parameter order: results becomes the field items, and the parameter items becomes
     * tagIds.
     */
    public ResultCallback(AWordPackageUsers activity, ArrayList results, int[] counter, int maxWords, ArrayList items,
                          ArrayList history, ItemData data, List dates) {
        this.activity = activity;
        this.kind = 1;
        this.items = results;
        this.counter = counter;
        this.maxWords = maxWords;
        this.tagIds = items;
    }

    @Override
    public final void onClick(View view) {
        final AWordPackageUsers a = this.activity;
        if (a.destroyed) {
            return;
        }
        // The download path returns early and never touches searchRequestCount.
        if (this.kind == 1) {
            WordDao words = a.getDataManager().getMetaTable();
            for (Object item : this.items) {
                Word word = (Word) item;
                // A word whose name already exists in the dictionary is skipped. getByName matches
                // case-insensitively, as DatabaseRulesTest shows, so an existing "haus" blocks
                // "Haus".
                if (words.getByName(a.wordPackage.id, word.name).isEmpty()) {
                    // The fetched id is dropped and the word is moved into this screen's
                    // dictionary before the insert, so it becomes a new row here.
                    word.id = 0;
                    word.dictionaryId = a.wordPackage.id;
                    word.setTagIds(this.tagIds);
                    words.insertWord(word, true, true);
                    // Example: of 3 fetched words, 1 already exists by name, so counter[0] rises
                    // by 2 and the progress shows 2 of maxWords.
                    this.counter[0]++;
                }
            }
            a.updateProgress(this.counter[0], this.maxWords);
            // The window may already be gone; clearing the field afterwards stops a second
            // dismiss.
            if (a.progressHelper != null) {
                a.progressHelper.b.dismiss();
                a.progressHelper = null;
            }
            a.loadingImageNames = null;
            a.finish();
            return;
        }
        // Several searches can be in flight, and only the answer that brings the count below 1
        // hides the mask. The test also holds if the count has dropped below zero.
        a.searchRequestCount--;
        if (a.searchRequestCount < 1) {
            AWordPackageUsers.hideMask(a, 0);
        }
        final ArrayList found = this.items;
        // Any found set shows the grid and hides the info text; an empty list does the reverse.
        a.mainGridView.setVisibility(found.size() > 0 ? View.VISIBLE : View.GONE);
        a.infoText.setVisibility(found.size() > 0 ? View.GONE : View.VISIBLE);
        // Each result gets a new adapter, which reads the list found directly, so the grid shows
        // exactly that list.
        a.mainGridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return found.size();
            }

            @Override
            public Object getItem(int position) {
                return found.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // An old row is reused only when it is an ItemView; otherwise a new one is made.
                ItemView row = convertView instanceof ItemView ? (ItemView) convertView : new ItemView(a);
                row.bind(a, (ItemData) found.get(position), a.getUiHelper());
                return row;
            }
        });
        // showUser gets the tapped row itself, and the cast holds because getView only ever
        // returns ItemView rows.
        a.mainGridView.setOnItemClickListener((parent, row, position, id) -> a.showUser((ItemView) row));
    }
}
