/*
 * Spinner listener whose constructor sets one of two modes. On the training-select screen it saves
 * the chosen maximum word count and restarts a refresh timer. On the word-add screen it underlines
 * the chosen dictionary name, stores that dictionary's id and schedules a new search. items holds
 * an int[] for kind 0 and a List<Dictionary> for kind 1, and choices holds the label for each
 * position.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;

import app.model.Dictionary;

import com.torrefen.ATrainSelect;
import com.torrefen.AWordAdd;

import java.util.List;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final Activity activity;
    public final Object items;
    public final String[] choices;
    public final int kind;
    /**
     * Positions 0 to 13 index both arrays, so counts and choices need an entry for every position
     * in that range that the spinner can offer.
     */
    public SpinnerSelectListener(ATrainSelect activity, int[] items, String[] choices) {
        this.kind = 0;
        this.activity = activity;
        this.items = items;
        this.choices = choices;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int kind = this.kind;
        Activity activity = this.activity;
        String[] choices = this.choices;
        Object items = this.items;
        switch (kind) {
            case 0:
                ATrainSelect train1 = (ATrainSelect) activity;
                int[] counts = (int[]) items;
                // Positions outside 0 to 13 are ignored, and nothing is saved.
                if (position < 14 && position >= 0) {
                    int num = counts[position];
                    int height = ATrainSelect.DEFAULT_SELECTION;
                    train1.getAppComponent().getAppUtils();
                    SharedPreferences.Editor editor = train1.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                    editor.putInt("SETT_MAX_COUNT_WORD_IN_TEST", num);
                    editor.apply();
                    // For example, position 2 stores counts[2] and shows choices[2].
                    train1.maxWordsText.setText(choices[position]);
                    train1.startRefreshTimer();
                }
                break;
            default:
                List<Dictionary> data2 = (List<Dictionary>) items;
                AWordAdd wordAdd1 = (AWordAdd) activity;
                // Here an out-of-range position falls back to 0 instead of being ignored, so the
                // label shows the first entry.
                if (position < 0 || position >= choices.length) position = 0;
                SpannableString content = new SpannableString(choices[position]);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                wordAdd1.dictionaryLabel.setText(content);
                // Choosing the index that is already selected only redraws the label. Saving,
                // searching and fetching the speaker run only when the index changes.
                if (position != wordAdd1.selectedIndex) {
                    wordAdd1.selectedIndex = position;
                    Dictionary dictionary1 = null;
                    // If the list is shorter than choices, no id is saved, but the search is still
                    // rescheduled.
                    if (data2.size() > position) {
                        dictionary1 = data2.get(position);
                    }
                    if (dictionary1 != null) {
                        wordAdd1.getAppComponents().getAppUtils();
                        SharedPreferences.Editor dictionaryEditor = wordAdd1.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                        dictionaryEditor.putLong("LDSFS", dictionary1.id);
                        dictionaryEditor.apply();
                    }
                    wordAdd1.lastWord = null;
                    AWordAdd.scheduleSearch(wordAdd1, 25);
                    wordAdd1.getAppComponents().getSpeaker(wordAdd1);
                }
        }
    }
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        int kind = this.kind;
        // Clearing the selection does nothing for either kind.
        switch (kind) { }
    }
    /**
     * Note the argument order: the String[] labels go to choices and the list goes to items.
     */
    public SpinnerSelectListener(AWordAdd activity, String[] items, List<Dictionary> items2) {
        this.kind = 1;
        this.activity = activity;
        this.choices = items;
        this.items = items2;
    }
}
