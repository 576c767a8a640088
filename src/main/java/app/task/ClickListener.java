/*
 * Runs one database job picked by mode. Only mode 15 does anything, and it needs owner to be the
 * ATagEdit and arg a boolean array.
 */
package app.task;

import java.util.ArrayList;

import com.torrefen.tag.ATagEdit;

import app.db.DatabaseManager;
import app.db.WordDao;
import app.model.Tag;
import app.model.Word;

/**
 * Database work chosen by kind. 15: deletes ATagEdit's tag; when the "remove all words" box
 * (arg[0]) was ticked its words are deleted too, otherwise the tag is only taken off them. The
 * screen then closes.
 */
public final class ClickListener extends Task2 {
    public final Object owner;
    public final Object arg;

    public ClickListener(int kind, Object owner, Object arg) {
        super(kind);
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (mode) {
            case 15:
                ATagEdit activity = (ATagEdit) owner;
                // Only arg[0] is read; it holds the remove-all-words choice.
                boolean removeWords = ((boolean[]) arg)[0];
                Tag tag = activity.entity;
                DatabaseManager db = activity.getController();
                WordDao words = db.getMetaTable();
                ArrayList list = words.getByDictionaryAndTag(tag.dictionaryId, tag.id);
                // The tag's words are looked up before the tag is deleted. When the box is
                // unticked or the list is null, the tag is stripped from the words instead.
                if (removeWords && list != null) {
                    for (Object word : list) {
                        words.deleteWord(((Word) word).id, activity.getComponents(), true);
                    }
                } else {
                    words.removeTagFromWords(tag.id, list, true);
                }
                // The tag row goes last, after its words have been handled.
                db.getCountTable().deleteById(tag.id, activity.getComponents());
                // -1 is Activity.RESULT_OK; it is set before the close button's click so the
                // result is in place when the screen closes.
                activity.setResult(-1);
                activity.closeLayout.performClick();
                break;
        }
    }
}
