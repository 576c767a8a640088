package tags;

import com.torrefen.AWordEdit;

import java.util.Collections;

import app.task.Task2;

/**
 * Database job of the word edit screen (kind 12): puts the word's stored tag names into the screen's tag list and
 * redraws the tags on the screen's thread.
 */
public final class TagLoadTask extends Task2 {
    public final AWordEdit edit;
    public final String[] tagNames;

    public TagLoadTask(int kind, AWordEdit edit, String[] tagNames) {
        super(kind);
        this.edit = edit;
        this.tagNames = tagNames;
    }

    @Override
    public void run() {
        Collections.addAll(edit.tags, (Object[]) tagNames);
        edit.runOnUiThread(() -> edit.refreshTags(false));
    }
}
