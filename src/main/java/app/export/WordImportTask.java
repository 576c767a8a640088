/*
 * Resolves a list of tag names to tag ids for one imported word and inserts tags that are not yet
 * known. SheetColumnParser.fillField runs it through DatabaseManager.runInDatabase, passing its
 * list of known tags as existing, and then reads the collected ids from messages.
 */
package app.export;

import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Tag;
import app.model.Tag;
import app.model.Word;
import app.task.Task2;

public final class WordImportTask extends Task2 {

    public final List words;

    public final AppContext store;

    public final ArrayList existing;

    public final ArrayList messages;

    public final Word template;     // supplies the dictionary id of the new tags

    public final DatabaseManager database;

    public WordImportTask(List words, AppContext store, ArrayList existing, Word template, DatabaseManager database, ArrayList messages) {
        super(0);

        this.words = words;
        this.store = store;
        this.existing = existing;
        this.template = template;
        this.database = database;
        this.messages = messages;
    }

    // finds or creates a tag for each name and collects the tag ids
    @Override
    public final void run() {
        for (String tagName: (List<String>) words) {
            // A match counts only if its id is at least 1; otherwise a new tag in the template
            // word's dictionary is inserted.
            Tag found = store.getStudyHelper().findTagByName(tagName, existing, true);
            if (found != null && found.id >= 1) {
                // Ids are stored as strings, the form that fillField passes to Word.setTagIds.
                messages.add(found.id + "");
                continue;
            }
            Tag tag = new Tag();
            tag.name = tagName;
            tag.dictionaryId = template.dictionaryId;
            tag.createdAt = org.apache.xmlbeans.impl.values.a_2.i();
            Long tagId = database.getCountTable().insert(tag, true);
            // A null id means the insert gave no id, and that name adds nothing to messages.
            if (tagId == null) {
                continue;
            }
            tag.id = tagId;
            // Adding the new tag to existing lets later names in this list, and later cells that
            // share the list, reuse it instead of inserting it again.
            existing.add(tag);
            messages.add(tagId + "");
        }
    }
}
