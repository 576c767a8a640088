/*
 * Builds its list of Words once, in the constructor, and serves them to a grid as QuestionRowView
 * rows. The asked word comes from train.getWordAt(position). The other candidates are distinct
 * non-null ids from train.wordList, shuffled and looked up one by one in the meta table until the
 * count is reached. The final list is shuffled again, so the asked word's slot varies.
 */
package handlers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrefen.ATrain1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.items.QuestionRowView;
import app.model.Word;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

/**
 * The candidates of one ATrain1 card: the asked word and other words of the session (maxValueCount
 * in all, 4 while unset), shuffled, each row showing the side that answers the question (the
 * translations in mode 0, the word and its transcription in mode 1).
 */
public final class WordGridAdapter extends BaseAdapter {
    public final ATrain1 train;
    public final Context context;
    public final ArrayList<Word> items = new ArrayList<>();

    public WordGridAdapter(ATrain1 train, Context context) {
        this.train = train;
        this.context = context;
        Word asked = train.getWordAt(train.position);
        // Without an asked word the list stays empty and getCount returns 0.
        if (asked == null) {
            return;
        }
        // Example: maxValueCount 6 gives the asked word plus up to five others; 0 or less falls
        // back to 4, meaning up to three others.
        int count = train.maxValueCount > 0 ? train.maxValueCount : 4;
        ArrayList<Long> others = new ArrayList<>();
        for (Object id : train.wordList) {
            // Null ids, duplicates and the asked word's own id are left out. Each id is cast to
            // Long, so wordList must hold only Long values.
            if (id != null && (Long) id != asked.id && !others.contains(id)) {
                others.add((Long) id);
            }
        }
        // Shuffling before the lookup picks a random subset when there are more ids than slots.
        Collections.shuffle(others, new Random(System.nanoTime()));
        items.add(asked);
        for (int i = 0; i < others.size() && items.size() < count; i++) {
            Word word = train.getDatabase().getMetaTable().findById(others.get(i));
            // An id missing from the table is skipped and the loop tries the next one, so the list
            // falls short of count only when the ids run out.
            if (word != null) {
                items.add(word);
            }
        }
        Collections.shuffle(items, new Random(System.nanoTime()));
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the word's own id.
        return items.get(position).id;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled view is cast to QuestionRowView, the only row type this adapter creates.
        QuestionRowView row = view != null ? (QuestionRowView) view : new QuestionRowView(train, train.getAppContext());
        Word word = items.get(position);
        String primary;
        String secondary = null;
        if (train.mode == 1) {
            primary = word.name;
            String transcription = AppUtils.trimToNull(word.transcription);
            // A transcription appears only when the global flag and the screen's flag both allow
            // it and trimToNull leaves a value.
            if (Dimens.showTranscription && train.showTranscriptionFlag && transcription != null) {
                secondary = "[" + transcription + "]";
            }
        } else {
            // A null or empty translation is passed through unchanged; otherwise joinHashSeparated
            // joins its parts using the Dimens.shuffleTranslations flag.
            primary = word.translation != null && word.translation.length() > 0
                    ? AppUtils.joinHashSeparated(word.translation, Dimens.shuffleTranslations) : word.translation;
        }
        row.bind(word, primary, secondary, false, 0L);
        return row;
    }
}
