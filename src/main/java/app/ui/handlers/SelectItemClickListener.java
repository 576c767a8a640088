/*
 * Click listener for a row in the word selection grid. It maps the clicked position to a word and
 * opens AWordEdit for that word's id, expecting a result. When the activity holds a shared image
 * uri, it is forwarded under "Image". The close control's click is then triggered.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import app.model.Word;
import com.torrefen.AWordEdit;
import com.torrefen.AWordSelect;

public final class SelectItemClickListener implements View.OnClickListener {
    public final AWordSelect activity;
    public final int position;
    public final SelectAdapter adapter;


    public SelectItemClickListener(AWordSelect activity, int position, SelectAdapter adapter) {
        this.activity = activity;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Adapter positions are shifted by one against the item list
        Parcelable lp = AWordSelect.gridState;
        activity.getClass();
        Word selected = null;
        // Position 0, and any position past the list, map to no word, so the click is ignored. For
        // example, position 3 opens items[2].
        int dataIndex = position - 1;
        if (dataIndex >= 0 && dataIndex < adapter.items.size()) {
            selected = (Word) adapter.items.get(dataIndex);
        }
        if (selected == null) return;

        Intent intent = new Intent(activity, AWordEdit.class);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("id", selected.id);
        Uri sharedImageUri = activity.sharedImageUri;
        if (sharedImageUri != null) {
            intent.putExtra("Image", sharedImageUri);
        }
        activity.startActivityForResult(intent, 0);
        // The close control is clicked only after AWordEdit has been started; a click that finds
        // no word returns earlier and skips it.
        activity.closeLayout.performClick();
    }

}
