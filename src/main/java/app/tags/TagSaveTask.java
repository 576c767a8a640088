/*
 * Background save for the tag editor. It sums how many tags already carry any of the name
 * variants. It refuses an empty name, or an existing name when asked to check, by showing a
 * message. Otherwise it updates the tag's row in the Tags table under the DAO lock, hands the new
 * name back when requested, and closes the editor.
 */
package app.tags;

import android.content.ContentValues;
import android.content.Intent;

import com.torrefen.R;
import com.torrefen.tag.ATagEdit;

import java.util.ArrayList;
import java.util.Iterator;

import app.db.BaseDao;
import app.db.DatabaseManager;
import app.model.Tag;
import app.task.Task2;
import app.alerts.DialogBuilder;

public final class TagSaveTask extends Task2 {
    public final boolean checkDuplicates;
    public final ArrayList names;
    public final String name;
    public final ATagEdit editor;

    public TagSaveTask(ATagEdit aTagEdit, ArrayList arrayList, String str, boolean z) {
        super(0);
        this.editor = aTagEdit;
        this.names = arrayList;
        this.name = str;
        this.checkDuplicates = z;
    }

    @Override
    public final void run() {
        Iterator it = this.names.iterator();
        int count = 0;
        ATagEdit aTagEdit = this.editor;
        while (it.hasNext()) {
            String tagName = (String) it.next();
            BaseDao dao = aTagEdit.getController().getCountTable();
            // Negative counts are clamped to zero so they cannot cancel matches from other
            // variants. With variants "a_b" and "a b" and one tag named "a b", count is 1.
            count += Math.max(dao.countByName(aTagEdit.entity.dictionaryId, tagName), 0);
        }
        String newName = this.name;
        int messageId;
        if (newName != null && newName.length() != 0) {
            messageId = 0;
        } else {
            messageId = R.string.please_enter_the_text;
        }
        // The duplicate message overrides the empty-name one. Any nonzero id shows a dialog and
        // stops without saving.
        if (this.checkDuplicates && count > 0) {
            messageId = R.string.the_tag_already_exists_in_the_database;
        }
        if (messageId > 0) {
            new DialogBuilder(aTagEdit.getComponents()).showMessage(aTagEdit, aTagEdit.getResources().getString(messageId), null);
            return;
        }
        // The row is reloaded by id; if it is gone, nothing happens and the editor stays open.
        Tag tag = aTagEdit.controller.getCountTable().findById(aTagEdit.entity.id);
        if (tag != null) {
            tag.name = newName;
            // Sharing is saved as on only when the share button's tag equals Integer 1.
            boolean openShare = aTagEdit.shareButton != null && aTagEdit.shareButton.getTag() != null && aTagEdit.shareButton.getTag().equals(Integer.valueOf(1));
            tag.openShare = openShare;
            BaseDao dao = aTagEdit.getController().getCountTable();
            // Rows with an id or dictionary id below 1 are not written, and the editor is not
            // closed.
            if (tag.id >= 1 && tag.dictionaryId >= 1) {
                tag.prepareForSave();
                // unlock sits in finally so the DAO is released even if the update throws.
                dao.lock();
                try {
                    String where = "id=" + tag.id;
                    ContentValues contentValues = new ContentValues();
                    String storedName = tag.name;
                    // Stored names are cut to 300 characters, but the full name is what is
                    // returned to the caller below.
                    if (storedName != null && tag.name.length() > 300) {
                        storedName = tag.name.substring(0, 300);
                    }
                    contentValues.put("name", storedName);
                    contentValues.put("dictionary_id", Long.valueOf(tag.dictionaryId));
                    contentValues.put("last_add_to_word", Long.valueOf(tag.lastAddToWord));
                    contentValues.put("open_share", Integer.valueOf(tag.openShare ? 1 : 0));
                    // The values pass through putSyncValues before the update, so whatever it puts
                    // in is written by the same statement.
                    dao.putSyncValues(contentValues, tag, false, false);
                    DatabaseManager.database.update("Tags", contentValues, where, null);
                } finally {
                    dao.unlock();
                }
                // The ADDED_TAG_NAME result is set only when the editor has tagSelected.
                if (aTagEdit.tagSelected) {
                    Intent intent = new Intent();
                    intent.putExtra("ADDED_TAG_NAME", newName);
                    aTagEdit.setResult(-1, intent);
                }
                aTagEdit.closeLayout.performClick();
            }
        }
    }
}
