/*
 * Runs one database job chosen by kind and writes the results straight into the screen or objects
 * it was handed. countStatistics turns the spinner choice into a dictionary or none, counts words
 * and answers, and rebuilds the chart; saveImages turns downloaded byte arrays into image rows;
 * applyTags tags or untags the chosen words and closes the picker. target must be the type its
 * kind expects: AStatistics for 3, PackageNextListener for 7 and ATagsSelect for 8.
 */
package app.task;

import android.app.Activity;
import android.widget.HorizontalScrollView;

import com.torrefen.AStatistics;
import com.torrefen.R;
import com.torrefen.tag.ATagsSelect;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.core.ChartHost;
import app.db.DatabaseManager;
import app.db.WordDao;
import app.dialog.ChartUpdateTask;
import app.model.CardDraft;
import app.model.CardImageSource;
import app.model.Dictionary;
import app.model.Tag;
import app.model.Word;
import app.ui.handlers.PackageNextListener;
import im.dacer.androidcharts.LineView;

import org.apache.xmlbeans.impl.values.a_2;

/**
 * Database jobs picked by kind, run through DatabaseManager.runInDatabase. 3 counts the figures
 * of AStatistics (for the dictionary chosen in its spinner, or all) and draws the answers per day;
 * 7 stores the images downloaded for a word of a word package; 8 adds ATagsSelect's tags to its
 * words (or removes them) and closes it. Kinds 0 and 1 (ClickAsyncTask, which nothing creates) and
 * the StudyHelper job do nothing: no caller shows what they are for. Kinds 4 and 5 (keep AWordAdd's
 * and AWordEdit's images over a rotation) wait for the image cache rows of ImageDao.
 */
public final class WordTask extends Task2 {
    public final int kind;
    public final Object target;
    public final DatabaseManager db;

    public WordTask(int kind, Object target) {
        super(kind);
        this.kind = kind;
        this.target = target;
        this.db = null;
    }

    /**
     * This constructor gives kind -1, which run ignores.
     */
    public WordTask(Object target, DatabaseManager db) {
        super(-1);
        this.kind = -1;
        this.target = target;
        this.db = db;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                countStatistics((AStatistics) target);
                break;
            case 7:
                saveImages((PackageNextListener) target);
                break;
            case 8:
                applyTags((ATagsSelect) target);
                break;
            default:
                break;
        }
    }

    private static void countStatistics(AStatistics screen) {
        DatabaseManager manager = screen.getHelper();
        // Spinner entry 0 means all dictionaries, and entry n maps to dictionaries.get(n - 1), so
        // entry 2 picks the second dictionary. A position past the list, or a missing list, also
        // counts every dictionary.
        int position = screen.dictionarySpinner.getSelectedItemPosition();
        Dictionary dictionary = screen.dictionaries != null && position > 0 && position <= screen.dictionaries.size()
                ? (Dictionary) screen.dictionaries.get(position - 1) : null;
        WordDao words = manager.getMetaTable();
        int learned;
        int notLearned;
        if (dictionary != null) {
            learned = words.countClosedInDictionary(dictionary.id, true);
            notLearned = words.countClosedInDictionary(dictionary.id, false);
        } else {
            learned = words.countClosed(true);
            notLearned = words.countClosed(false);
        }
        // The range 0 to Long.MAX_VALUE spans every stored date.
        ArrayList answers = manager.getFileStore().getEntriesBetween(dictionary == null ? null : dictionary.id, 0L, Long.MAX_VALUE);
        int correct = 0;
        // Answers per day, oldest day first (the entries come sorted by date).
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        // A LinkedHashMap keeps the days in their order of first appearance, which becomes the
        // chart's left-to-right order.
        LinkedHashMap<String, Integer> perDay = new LinkedHashMap<>();
        for (Object item : answers) {
            CardDraft answer = (CardDraft) item;
            if (answer.correct) {
                correct++;
            }
            String day = dayFormat.format(new Date(answer.date));
            Integer count = perDay.get(day);
            // The day key drops the time of day, so several answers on one day add up to one
            // count.
            perDay.put(day, count == null ? 1 : count + 1);
        }
        // The mean counts only days that have answers: 30 answers over 4 such days give 7.5,
        // however many days passed without any.
        double average = perDay.isEmpty() ? 0 : (double) answers.size() / perDay.size();

        screen.totalWordsText.setText(String.valueOf(learned + notLearned));
        screen.learnedWordsText.setText(String.valueOf(learned));
        screen.notLearnedWordsText.setText(String.valueOf(notLearned));
        screen.answersText.setText(String.valueOf(answers.size()));
        screen.correctAnswersText.setText(String.valueOf(correct));
        // Rounds to one decimal: 7.333 becomes 73.33, rounds to 73 and shows as 7.3.
        screen.averageAnswersText.setText(String.valueOf(Math.round(average * 10) / 10.0));

        HorizontalScrollView chartScroll = screen.chartScroll;
        // Old chart views are cleared first so that a rerun does not stack charts; with no answers
        // the chart is hidden and the method stops here.
        chartScroll.removeAllViews();
        screen.setChartVisible(!perDay.isEmpty());
        if (perDay.isEmpty()) {
            return;
        }
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> line = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : perDay.entrySet()) {
            // The first five characters of dd.MM.yyyy leave the day and month as the axis label.
            labels.add(entry.getKey().substring(0, 5));
            line.add(entry.getValue());
        }
        ArrayList<ArrayList<Integer>> values = new ArrayList<>();
        values.add(line);
        int[] dotColors = new int[line.size()];
        // Every dot gets the same color_4 color.
        java.util.Arrays.fill(dotColors, screen.getResources().getColor(R.color.color_4));
        LineView chart = new LineView(screen, null);
        chartScroll.addView(chart);
        // The chart is sized once it is laid out.
        chart.post(new ChartUpdateTask(new ChartHost(screen), chart, labels, null, dotColors, values));
    }

    private static void saveImages(PackageNextListener next) {
        ArrayList images = new ArrayList();
        for (Object bytes : next.words) {
            CardImageSource image = new CardImageSource();
            image.setImages((byte[]) bytes, null, false);
            image.createdAt = a_2.i();
            image.dictionaryId = next.screen.wordPackage.id;
            // One row is made per byte array in next.words, and every row gets the same word,
            // latinIds[0], with the package id as its dictionary.
            image.wordId = next.latinIds[0];
            images.add(image);
        }
        next.screen.getDatabase().getStreamTable().insertAll(images, true, next.screen.getComponent());
    }

    private static void applyTags(ATagsSelect select) {
        DatabaseManager manager = select.getDataManager();
        // The words are loaded once, and the same objects are updated for every tag.
        ArrayList words = manager.getMetaTable().getByIdArray(select.wordIds);
        if (select.selectedTags != null) {
            for (String name : select.selectedTags) {
                Tag tag = manager.getCountTable().findByName(select.getDictionaryId(), name);
                if (tag == null) {
                    continue;
                }
                // In remove mode each found tag is taken off all the words in one call; tag names
                // that are not found are skipped in both modes.
                if (!select.addMode) {
                    manager.getMetaTable().removeTagFromWords(tag.id, words, true);
                    continue;
                }
                // Tags are kept as #id# runs, so adding tag 7 to #3# gives #3##7#. A word that
                // already holds the key is not written again, and a null tags string starts out
                // empty.
                String key = "#" + tag.id + "#";
                for (Object item : words) {
                    Word word = (Word) item;
                    if (word.tags == null || !word.tags.contains(key)) {
                        word.tags = (word.tags == null ? "" : word.tags) + key;
                        manager.getMetaTable().updateWord(word);
                    }
                }
            }
        }
        // The screen reports RESULT_OK and closes even when no tag was selected or found.
        select.setResult(Activity.RESULT_OK);
        select.finish();
    }
}
