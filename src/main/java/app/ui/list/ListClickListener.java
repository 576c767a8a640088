/*
 * One listener serves several screens: kind picks the branch, and owner, first, second and third
 * are untyped slots cast to what that branch expects. A mismatched slot fails with
 * ClassCastException on click. Kinds other than 1, 4 and 5 do nothing.
 */
package app.ui.list;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import com.torrefen.APainter;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;

import app.db.BaseDao;
import app.db.WordDao;
import app.model.Word;
import app.model.WordPackage;
import app.ui.handlers.Dimens;

/**
 * Click actions of the word screens, by kind. 1: AWordEdit opens the tapped image in APainter (the
 * painter reads drawing and background from its static buffers and returns the image id as
 * C_TAG_1). 4: AWordPackage removes a word package from the dictionary, with its words when the
 * dialog's "remove all words" box is ticked. 5: AWordPackage's tag page download button writes the
 * package's words into the dictionary with the chosen tags (applyWordFilter).
 */
public final class ListClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ListClickListener(Object owner, Object first, Object second, Object third, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 1: {
                AWordEdit activity = (AWordEdit) this.owner;
                // isSearching is set before the painter starts, so further taps do nothing until
                // it is cleared again.
                if (!activity.isSearching) {
                    byte[] image = (byte[]) this.first;
                    byte[] background = (byte[]) this.second;
                    // The arrays are cloned into the painter's static fields, so its edits cannot
                    // reach the arrays this listener holds. A null array stays null.
                    APainter.savedPaintBytes = image != null ? image.clone() : null;
                    APainter.imageBytes = background != null ? background.clone() : null;
                    activity.isSearching = true;
                    Intent intent = new Intent(activity, APainter.class);
                    // third must be a Long image id; the result comes back under request code 0.
                    intent.putExtra("C_TAG_1", (Long) this.third);
                    activity.startActivityForResult(intent, 0);
                }
                return;
            }
            case 4: {
                AWordPackage activity = (AWordPackage) this.owner;
                // first is a one-element array read at click time, so a value written into it
                // after construction is what counts.
                boolean removeWords = ((boolean[]) this.first)[0];
                WordPackage item = (WordPackage) this.second;
                BaseDao packages = activity.getDatabase().getUniqueTable();
                // Looked up by packageId within the open package. With no match nothing is deleted
                // here, but the word removal below still runs.
                WordPackage stored = packages.findByKey(item.packageId, activity.wordPackage.id);
                if (stored != null) {
                    packages.deleteById(stored.id, activity.getComponent());
                }
                if (removeWords) {
                    WordDao words = activity.getDatabase().getMetaTable();
                    // packageId is narrowed to int for this query, and only the current user's
                    // words are fetched; a null list means none.
                    ArrayList list = words.getByPackage((int) item.packageId, Dimens.getUserSrvId());
                    if (list != null) {
                        for (Object word : list) {
                            words.deleteWord(((Word) word).id, activity.getComponent(), true);
                        }
                    }
                }
                // Progress is saved and the dialog in third is dismissed whether or not anything
                // was deleted.
                activity.saveProgress();
                ((Dialog) this.third).dismiss();
                return;
            }
            case 5: {
                AWordPackage activity = (AWordPackage) this.owner;
                WordPackage wordPackage = (WordPackage) this.first;
                // initProgressHelper runs before applyWordFilter, which gets the lists in second
                // and third and the package's maxWordCount.
                activity.initProgressHelper();
                activity.applyWordFilter((ArrayList) this.second, wordPackage, (ArrayList) this.third, wordPackage.maxWordCount);
            }
        }
    }
}
