/*
 * Text watcher that calls the search listener's onClick with the field after every change. The two
 * earlier callbacks are empty, and nothing delays the call.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Watches a search field: each change of its text runs the search action on the field.
 */
public final class DelayedStartRunnable implements TextWatcher {
    public final View.OnClickListener search;
    public final EditText field;

    public DelayedStartRunnable(View.OnClickListener search, EditText field, View.OnClickListener editorAction) {
        this.search = search;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for edits made in code as well as for typing, with one search call per change.
        search.onClick(field);
    }
}
