/*
 * On a tap, takes the Language at the tapped position from the adapter's extra list. In activity
 * mode 0 it inserts a new Dictionary with that language's id and type, and returns the new id as
 * the result extra "ChangeDictionarySelected" with RESULT_OK. Any other mode changes the app
 * language instead and sets no result. Both paths end by clicking closeLayout.
 */
package compat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import com.torrefen.ALanguageAdd;

import app.model.Dictionary;
import app.model.Language;
import app.ui.ListRowAdapter;

/**
 * ALanguageAdd's language grid click (kind 1). Mode 0 creates a dictionary in the tapped language
 * and hands its id back as "ChangeDictionarySelected"; modes 1 and 2 make the tapped language the
 * app's native language. The screen then closes as its close button does.
 */
public final class ClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final ALanguageAdd activity;
    public final ListRowAdapter adapter;

    public ClickListener(int kind, ALanguageAdd activity, ListRowAdapter adapter) {
        this.kind = kind;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's extra must be a List of Language items in the grid's row order, or the
        // cast or the index fails.
        Language language = (Language) ((List) this.adapter.extra).get(position);
        if (this.activity.mode == 0) {
            Dictionary dictionary = new Dictionary();
            dictionary.languageId = language.id;
            dictionary.type = language.type;
            long dictionaryId = this.activity.getDbHelper().getHashTable().insert(dictionary, true);
            Intent result = new Intent();
            result.putExtra("ChangeDictionarySelected", dictionaryId);
            // The result is set before closeLayout's listener runs, so it is in place when the
            // screen closes.
            this.activity.setResult(Activity.RESULT_OK, result);
        } else {
            this.activity.getSettings().getAppUtils().changeAppLanguage(this.activity, language.id);
        }
        this.activity.closeLayout.performClick();
    }
}
