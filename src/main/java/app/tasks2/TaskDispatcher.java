/*
 * Runs one posted step picked by code, with target and state cast to the types that code expects:
 * a TrainTimerClickListener and an int[] for 27, an ATrainSelect and a saved Bundle for 28. Code
 * 28 does the screen's whole setup in one pass. It reads the dictionary id, wires the pager and
 * click listeners, takes the filter from the rotation Bundle or from the per-dictionary
 * preferences, and fills the three spinners through setup. Unknown codes do nothing.
 */
package app.tasks2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Spinner;

import com.torrefen.ATrain5_1;
import com.torrefen.ATrainSelect;
import com.torrefen.R;

import java.util.ArrayList;

import app.items.SpinnerAdapter2;
import app.model.Tag;
import app.ui.handlers.DeferredActionRunnable;
import app.ui.handlers.SelectTask;
import app.ui.handlers.SpinnerSelectListener;
import app.ui.handlers.TrainPagerAdapter;
import app.ui.handlers.TrainSelectClickListener;
import app.ui.handlers.TrainSelectClickListener2;
import app.ui.handlers.TrainSelectItemListener;
import app.ui.handlers.TrainTimerClickListener;

/**
 * A step posted by a screen, picked by code. 27 moves the listening training on to the next card
 * once an answer has been shown long enough; 28 sets up ATrainSelect: the dictionary, the
 * two pages, the filter spinners and buttons, and the filter last used for this dictionary (or the
 * one saved on rotation). 29 shows AWordAdd's tag hint (DeferredActionRunnable 3).
 */
public final class TaskDispatcher implements Runnable {
    /** Maximum words per training, and how they are shown (the last one is "all"). */
    private static final int[] MAX_WORDS = {5, 10, 15, 20, 25, 30, 40, 50, 60, 70, 80, 90, 100, 9999};

    public final Object target;
    public final Object state;
    public final int code;
    public final boolean flag;

    public TaskDispatcher(Object target, Object state, int code, boolean flag) {
        this.target = target;
        this.state = state;
        this.code = code;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (code) {
            case 27: {
                // The listening card's answer has been shown long enough: go on to the next card,
                // unless the user paused or already moved to another one.
                ATrain5_1 train = ((TrainTimerClickListener) target).owner.activity;
                // state[0] is the pager page captured when this step was posted; a different
                // current page means the user has moved on, and a stopped or paused training is
                // left alone.
                if (train.isStarted && !train.isPlayPaused() && train.pager.mCurItem == ((int[]) state)[0]) {
                    train.skipToNextPage();
                }
                break;
            }
            case 28:
                setupTrainSelect((ATrainSelect) target, (Bundle) state);
                break;
            case 29:
                // This dispatcher is handed over as the argument of DeferredActionRunnable kind 3.
                new DeferredActionRunnable(3, this).run();
                break;
            default:
                break;
        }
    }

    private static void setupTrainSelect(ATrainSelect select, Bundle saved) {
        // A missing extra gives 0, and the id is part of every per-dictionary preference key
        // below.
        select.dictionaryId = select.getIntent().getLongExtra("dictionary_id", 0L);
        SharedPreferences prefs = select.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);

        // The pages sit in the pager in the layout; the adapter adds them back (as AProperty does).
        select.mainPager.removeAllViews();
        select.mainPager.setAdapter(new TrainPagerAdapter(select));
        select.closeLayout.setOnClickListener(new TrainSelectClickListener2(select, 2));
        select.filterLayout.setOnClickListener(new TrainSelectClickListener(select, 0));
        select.wordsContainer.setOnClickListener(new TrainSelectClickListener(select, 1));
        select.tagsContainer.setOnClickListener(new TrainSelectClickListener2(select, 0));
        select.sortingContainer.setOnClickListener(new TrainSelectClickListener2(select, 3));
        select.maxWordsContainer.setOnClickListener(new TrainSelectClickListener2(select, 4));

        // The filter comes from the rotation state, else from what was last used here.
        int wordsPosition = prefs.getInt("SETT_LEARNED_MODE_LAST_SELECTED_IN_TRAIN_" + select.dictionaryId, 2);
        int sortingPosition = prefs.getInt("SETT_TRAINING_SORTING_" + select.dictionaryId, 0);
        if (saved != null) {
            wordsPosition = saved.getInt("sp_words_selected_pos", wordsPosition);
            sortingPosition = saved.getInt("sp_sorting_pos", sortingPosition);
            // Without L_TAG in the Bundle, selectedTags becomes null, which clears any tag choice.
            String[] tags = saved.getStringArray("L_TAG");
            select.selectedTags = tags == null ? null : new ArrayList(java.util.Arrays.asList(tags));
        } else {
            // A null tag list leaves selectedTags as it already was; otherwise the tags are kept
            // by name only.
            ArrayList tags = select.getAppComponent().getAppUtils().getSelectedTags(select, select.getDatabase(), select.dictionaryId);
            if (tags != null) {
                select.selectedTags = new ArrayList();
                for (Object tag : tags) {
                    select.selectedTags.add(((Tag) tag).name);
                }
            }
        }
        select.savedWordsSelectedPosition = wordsPosition;
        select.savedSortingPosition = sortingPosition;

        String[] words = {select.getString(R.string.not_learned), select.getString(R.string.learned_words),
                select.getString(R.string.all_words)};
        setup(select, select.wordsSelectedSpinner, words, wordsPosition);
        select.wordsSelectedSpinner.setOnItemSelectedListener(new TrainSelectItemListener(select, words, 0));

        String[] sortings = {select.getString(R.string.by_learning_asc), select.getString(R.string.by_learning_desc),
                select.getString(R.string.by_date_asc), select.getString(R.string.by_date_desc)};
        setup(select, select.sortingSpinner, sortings, sortingPosition);
        select.sortingSpinner.setOnItemSelectedListener(new TrainSelectItemListener(select, sortings, 1));

        // The word limit is one setting shared by all dictionaries. The loop labels the last entry
        // with the all string instead of 9999 and picks the matching position: a saved 20 gives
        // position 3, while a value outside the list, such as 35, falls back to the last entry.
        int maxWords = prefs.getInt("SETT_MAX_COUNT_WORD_IN_TEST", 9999);
        String[] counts = new String[MAX_WORDS.length];
        int maxPosition = MAX_WORDS.length - 1;
        for (int i = 0; i < MAX_WORDS.length; i++) {
            counts[i] = i == MAX_WORDS.length - 1 ? select.getString(R.string.all) : String.valueOf(MAX_WORDS[i]);
            if (MAX_WORDS[i] == maxWords) {
                maxPosition = i;
            }
        }
        setup(select, select.maxWordsSpinner, counts, maxPosition);
        select.maxWordsSpinner.setOnItemSelectedListener(new SpinnerSelectListener(select, MAX_WORDS, counts));

        // The percent range defaults to 0 to 100 when it was never saved.
        select.setupSpinners(prefs.getInt("SETT_TRAINING_FILTER_PERCENT_FROM", 0), prefs.getInt("SETT_TRAINING_FILTER_PERCENT_TO", 100));
        // The grid, the tags and the counts are filled by SelectTask 3, posted on every resume.
        if (!prefs.getBoolean("hint_" + select.getClass().getSimpleName(), false)) {
            new Handler().postDelayed(new SelectTask(select, 1), 500L);
        }
    }

    /**
     * The position is clamped into the options: a stale sorting value of 7 with four options
     * selects 3, and a negative value selects 0.
     */
    private static void setup(ATrainSelect select, Spinner spinner, String[] options, int position) {
        spinner.setAdapter(new SpinnerAdapter2(select, options, select.getAppComponent()));
        spinner.setSelection(Math.max(0, Math.min(position, options.length - 1)));
    }
}
