/*
 * Click handler for the tag-selection screen. Action 0 closes it. Actions 1 and 2 queue the same
 * WordTask with code 8, but action 1 acts only in add mode and action 2 only outside it, so each
 * bound view works in one mode. Any other action opens the tags list for the current dictionary.
 */
package app.tags;

import android.content.Intent;
import android.view.View;

import com.torrefen.tag.ATags;
import com.torrefen.tag.ATagsSelect;

import app.task.WordTask;

public final class SelectTagsClickListener implements View.OnClickListener {
    public final int action;
    public final ATagsSelect owner;

    public SelectTagsClickListener(ATagsSelect aTagsSelect, int i) {
        this.action = i;
        this.owner = aTagsSelect;
    }

    @Override
    public final void onClick(View view) {
        boolean z = false;
        ATagsSelect aTagsSelect;
        switch (this.action) {
            case 0:
                aTagsSelect = this.owner;
                aTagsSelect.finish();
                return;
            case 1:
                aTagsSelect = this.owner;
                if (aTagsSelect.addMode) {
                    aTagsSelect.getDataManager().runInDatabase(new WordTask(8, aTagsSelect));
                    return;
                }
                return;
            case 2:
                aTagsSelect = this.owner;
                if (!aTagsSelect.addMode) {
                    aTagsSelect.getDataManager().runInDatabase(new WordTask(8, aTagsSelect));
                    return;
                }
                return;
            default:
                aTagsSelect = this.owner;
                String[] strArr;
                // A null selection sends no tags extra at all, while an empty list still sends an
                // empty array.
                if (aTagsSelect.selectedTags != null) {
                    strArr = (String[]) aTagsSelect.selectedTags.toArray(new String[aTagsSelect.selectedTags.size()]);
                } else {
                    strArr = null;
                }
                Intent intent = new Intent(aTagsSelect, ATags.class);
                intent.putExtra("dictionary_id", aTagsSelect.getDictionaryId());
                if (strArr != null) {
                    z = true;
                }
                if (z) {
                    intent.putExtra("tags", strArr);
                }
                // The fixed id 1 and request code 0 are passed as they are, and the result comes
                // back to this activity's onActivityResult.
                intent.putExtra("id", 1);
                aTagsSelect.startActivityForResult(intent, 0);
                return;
        }
    }
}
