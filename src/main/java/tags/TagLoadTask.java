/*
 * Resolves stored tag ids to names in a database job, then redraws the tags.
 */
package tags;

import com.torrefen.AWordEdit;

import app.model.Tag;
import app.task.Task2;

/**
 * Database job of the word edit screen (kind 12): puts the names of the word's stored tags (its "#id#" entries)
 * into the screen's tag list and redraws the tags on the screen's thread.
 */
public final class TagLoadTask extends Task2 {
    public final AWordEdit edit;
    public final String[] tagIds;

    public TagLoadTask(int kind, AWordEdit edit, String[] tagIds) {
        super(kind);
        this.edit = edit;
        this.tagIds = tagIds;
    }

    @Override
    public void run() {
        for (String id : tagIds) {
            // Strips every '#', so "#12#" becomes "12" and looks up id 12; an id that is not a
            // number makes Long.valueOf throw.
            Tag tag = edit.getDataHelper().getCountTable().findById(Long.valueOf(id.replace("#", "")));
            // Ids with no stored tag are skipped.
            if (tag != null) {
                edit.tags.add(tag.name);
            }
        }
        // refreshTags is queued only after every id was looked up, and it runs through
        // runOnUiThread.
        edit.runOnUiThread(() -> edit.refreshTags(false));
    }
}
