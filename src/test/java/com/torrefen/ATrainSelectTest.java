/*
 * Robolectric tests for the training selection screen (ATrainSelect), plus static helpers the
 * training tests share. The helpers build a dictionary of four words at rate 50 and start a
 * training with the dictionary_id, test_id and id extras the screen passes. They also tap a right
 * or wrong candidate, check that candidates show their text, collect the stored answer rows and
 * fetch the finish dialog's chart. The tests cover the grid starting ATrain1 with all the words, a
 * single back press leaving the screen, the example counts, the filter page, and the tag picker
 * narrowing the word ids a training receives.
 */
package com.torrefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;


import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;

import com.torrefen.tag.ATags;

import app.db.DatabaseManager;
import app.items.QuestionRowView;
import app.db.WordDao;
import app.model.CardDraft;
import app.model.Dictionary;
import app.model.Tag;
import app.model.Word;
import app.ui.handlers.Dimens;

@RunWith(RobolectricTestRunner.class)
public class ATrainSelectTest {

    /** The answer rows (Excersise) that a training wrote for its dictionary. */
    static ArrayList<CardDraft> answers(DatabaseManager db, long dictionaryId) {
        ArrayList<CardDraft> rows = new ArrayList<>();
        // getAll(null) returns rows of every dictionary, so they are filtered here. Each row is
        // cast to CardDraft.
        for (Object row : db.getFileStore().getAll(null)) {
            if (((CardDraft) row).dictionaryId == dictionaryId) rows.add((CardDraft) row);
        }
        return rows;
    }

    /** Opens a training on the words ids of a dictionary, with the extras ATrainSelect gives it, and lets it settle. */
    static <T extends Activity> T startTraining(Class<T> type, int testId, long dictionaryId, long[] ids) {
        // These are the extra keys the trainings read, and the ones
        // pickingFindTheTranslationOpensATrain1WithTheWords checks the screen sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("dictionary_id", dictionaryId).putExtra("test_id", testId).putExtra("id", ids);
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        T train = Robolectric.buildActivity(type, intent).setup().get();
        // One second of idle runs the work the activity posts with a delay while starting.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return train;
    }

    /** Taps the candidate of a training grid that is (or, with right false, is not) the word with id asked. */
    static void tapCandidate(GridView grid, long asked, boolean right) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            QuestionRowView row = (QuestionRowView) grid.getChildAt(i);
            // A row is chosen when being the asked word equals right. For example, with asked 7,
            // right false and rows 7 then 3, the row with 3 is tapped.
            if ((row.item.id == asked) == right) {
                grid.performItemClick(row, i, i);
                return;
            }
        }
        // This is reached when no child matches, for example when the grid has no laid-out rows
        // yet.
        throw new AssertionError("no candidate to tap");
    }

    /** Asserts that every candidate of a training grid shows, opaque, the text its word gives (translation or name). */
    static void assertCandidatesShown(GridView grid, boolean translations) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            QuestionRowView row = (QuestionRowView) grid.getChildAt(i);
            // Whichever of the two texts is visible is the one checked; an alpha of 1 means it is
            // not faded.
            android.widget.TextView shown = row.primaryText.getVisibility() == android.view.View.VISIBLE ? row.primaryText : row.secondaryText;
            assertEquals(1f, shown.getAlpha(), 0f);
            assertEquals(translations ? row.item.translation : row.item.name, shown.getText().toString());
        }
    }

    /** A dictionary with four words; returns its id and fills ids with the words' ids. */
    static long dictionaryWithWords(long[] ids) {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        // Nobody is signed in on fresh app data (an earlier test may have left its user id).
        Dimens.secondSavedId = null;
        Dictionary dictionary = new Dictionary();
        // The dictionary is inserted empty, and the returned id ties the words below to it.
        long dictionaryId = db.getHashTable().insert(dictionary, true);
        String[][] words = {{"house", "дом"}, {"cat", "кошка"}, {"tree", "дерево"}, {"water", "вода"}};
        for (int i = 0; i < words.length; i++) {
            Word word = new Word();
            word.name = words[i][0];
            word.translation = words[i][1];
            word.dictionaryId = dictionaryId;
            // All rate arithmetic in the training tests starts from this 50.
            word.rate = 50;
            // insertWord returns the new word's id, which becomes the caller's handle on the word.
            ids[i] = db.getMetaTable().insertWord(word, false, true);
        }
        return dictionaryId;
    }

    @Test
    public void pickingFindTheTranslationOpensATrain1WithTheWords() {
        long[] ids = new long[4];
        long dictionaryId = dictionaryWithWords(ids);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATrainSelect.class).putExtra("dictionary_id", dictionaryId);
        ATrainSelect select = Robolectric.buildActivity(ATrainSelect.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        GridView grid = select.mainGrid;
        // indexOf(0) finds the grid position of the training with test id 0.
        int position = ((java.util.ArrayList) ((app.ui.ListRowAdapter) grid.getAdapter()).items).indexOf(0);
        grid.performItemClick(null, position, position);

        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(ATrain1.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("test_id", -1));
        assertEquals(dictionaryId, started.getLongExtra("dictionary_id", 0L));
        long[] trained = started.getLongArrayExtra("id");
        // Only trained is sorted, so the comparison relies on ids already being in ascending
        // order.
        java.util.Arrays.sort(trained);
        assertArrayEquals(ids, trained);
    }

    private static ATrainSelect open(long dictionaryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATrainSelect.class).putExtra("dictionary_id", dictionaryId);
        ATrainSelect select = Robolectric.buildActivity(ATrainSelect.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return select;
    }

    @Test
    public void oneBackLeavesTheScreenAfterItsHiddenHint() {
        ATrainSelect select = open(dictionaryWithWords(new long[4]));
        // Only the down event of a single back press is sent, followed by a second of idle.
        select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(select.isFinishing());
    }

    /** Taps "find the translation among words" and returns the word ids the training gets, in order. */
    private static long[] trained(ATrainSelect select) {
        GridView grid = select.mainGrid;
        int position = ((java.util.ArrayList) ((app.ui.ListRowAdapter) grid.getAdapter()).items).indexOf(0);
        grid.performItemClick(null, position, position);
        return shadowOf(select).getNextStartedActivity().getLongArrayExtra("id");
    }

    @Test
    public void theExamplesTrainingCountsTheWordsWithExamples() throws InterruptedException {
        long[] ids = new long[4];
        long dictionaryId = dictionaryWithWords(ids);
        WordDao words = new DatabaseManager(RuntimeEnvironment.getApplication()).getMetaTable();
        Word cat = words.getById(ids[1]);
        cat.example = "The cat sleeps.";
        words.updateWord(cat);
        ATrainSelect select = open(dictionaryId);
        // The counts come after a 500 ms java.util.Timer; then the user scrolls to the last trainings.
        for (int i = 0; i < 50 && select.savedLearnedFrom == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        GridView grid = select.mainGrid;
        // Selecting the last item scrolls the grid so the last trainings are laid out.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < grid.getChildCount(); i++) {
            app.items.WordHeaderView header = (app.items.WordHeaderView) grid.getChildAt(i);
            // Only the cat has an example, so the header whose spacing is 8 shows 1. The others
            // show all 4 words.
            assertEquals(select.getString(R.string.selected_words) + ": " + (header.spacing == 8 ? 1 : 4),
                    header.selectedCountView.getText().toString());
        }
    }

    @Test
    public void theFilterPageNarrowsAndOrdersTheTrainedWords() {
        // dictionaryWithWords fills the first four slots, and the loop below fills the other four.
        long[] ids = new long[8];
        long dictionaryId = dictionaryWithWords(ids);
        WordDao words = new DatabaseManager(RuntimeEnvironment.getApplication()).getMetaTable();
        // The range keeps rates 45 to 70, the words at index 0 to 5, and drops 90 and 30. Sorting
        // descending gives 70, 65, 60, 55, 50, 45, and the limit of five drops 45, leaving ids 5,
        // 4, 3, 2, 1.
        int[] rates = {45, 50, 55, 60, 65, 70, 90, 30};
        for (int i = 0; i < rates.length; i++) {
            Word word = i < 4 ? words.getById(ids[i]) : new Word();
            word.name = i < 4 ? word.name : "w" + i;
            word.dictionaryId = dictionaryId;
            word.rate = rates[i];
            // The first four words are updated in place; the others are inserted and their ids
            // stored.
            if (i < 4) words.updateWord(word); else ids[i] = words.insertWord(word, false, true);
        }
        ATrainSelect select = open(dictionaryId);
        select.filterLayout.performClick();
        // Not learned words learned 40..80 %, by learning descending, at most 5.
        select.wordsSelectedSpinner.setSelection(0);
        select.learnedFromSpinner.setSelection(40);
        select.learnedToSpinner.setSelection(79);
        select.sortingSpinner.setSelection(1);
        select.maxWordsSpinner.setSelection(0);
        // A second of idle lets the filter choices apply before the training is opened.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertArrayEquals(new long[]{ids[5], ids[4], ids[3], ids[2], ids[1]}, trained(select));
    }

    @Test
    public void tagsChosenInTheTagPickerNarrowTheTrainedWords() {
        long[] ids = new long[4];
        long dictionaryId = dictionaryWithWords(ids);
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        Tag tag = new Tag();
        tag.name = "animals";
        tag.dictionaryId = dictionaryId;
        long tagId = db.getCountTable().insert(tag, true);
        Word cat = db.getMetaTable().getById(ids[1]);
        // The word's tag is written as the tag id between '#' signs.
        cat.tags = "#" + tagId + "#";
        db.getMetaTable().updateWord(cat);
        ATrainSelect select = open(dictionaryId);
        select.tagsContainer.performClick();
        Intent picker = shadowOf(select).getNextStartedActivity();
        assertEquals(ATags.class.getName(), picker.getComponent().getClassName());
        // The result is delivered as if the picker returned the tag name "animals" with rate 1.
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("rate", 1).putExtra("tags", new String[]{"animals"}));
        // Only the tagged cat is passed to the training.
        assertArrayEquals(new long[]{ids[1]}, trained(select));
    }

    /** The finish dialog's seven-day chart, once it is filled, with its points per line. */
    static im.dacer.androidcharts.LineView finishChart() {
        // A second of idle lets the dialog fill its chart before the chart is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return (im.dacer.androidcharts.LineView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.vtc_v_chart);
    }
}
