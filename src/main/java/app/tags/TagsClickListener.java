/*
 * Click handler for the tags screen, dispatched on an action code fixed at construction. Codes 0
 * to 4 update the adapter, clear the search field and show the keyboard, hide the keyboard, hide
 * it and close, or refresh the UI. Any other code returns the selected tag names to the caller.
 */
package app.tags;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.tag.ATags;

import java.util.List;

public final class TagsClickListener implements View.OnClickListener {
    public final int action;
    public final ATags owner;

    public TagsClickListener(ATags tags, int i) {
        this.action = i;
        this.owner = tags;
    }

    @Override
    public final void onClick(View view) {
        ATags tags;
        Parcelable parcelable;
        int i2 = 1;
        switch (this.action) {
            case 0:
                tags = this.owner;
                parcelable = ATags.savedGridState;
                tags.updateAdapter();
                return;
            case 1:
                tags = this.owner;
                tags.searchEdit.setText("");
                tags.searchEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) tags.getSystemService("input_method");
                // The keyboard is shown only if the input service is available.
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(tags.searchEdit, 1);
                }
                return;
            case 2:
                tags = this.owner;
                parcelable = ATags.savedGridState;
                tags.hideKeyboard();
                return;
            case 3:
                tags = this.owner;
                parcelable = ATags.savedGridState;
                tags.hideKeyboard();
                tags.finish();
                return;
            case 4:
                tags = this.owner;
                parcelable = ATags.savedGridState;
                tags.refreshUi(true);
                return;
            default:
                tags = this.owner;
                parcelable = ATags.savedGridState;
                tags.getClass();
                Intent intent = new Intent();
                int rate = 0;
                List list = tags.tags;
                if (tags.tags != null) {
                    rate = tags.tags.size();
                }
                // rate carries the number of selected tags, or 0 when the list is null. The tags
                // array is added only for a non-empty list, so an empty selection sends rate 0 and
                // no tags.
                intent.putExtra("rate", rate);
                if (list == null || list.size() <= 0) {
                    i2 = 0;
                }
                if (i2 != 0) {
                    intent.putExtra("tags", (String[]) list.toArray(new String[list.size()]));
                }
                // Result -1 is RESULT_OK, and closing then goes through the close button's own
                // handler rather than finish().
                tags.setResult(-1, intent);
                tags.closeButton.performClick();
                return;
        }
    }
}
