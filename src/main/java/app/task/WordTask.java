package app.task;

import android.widget.HorizontalScrollView;

import com.torrefen.AStatistics;
import com.torrefen.R;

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
import app.model.Dictionary;
import im.dacer.androidcharts.LineView;

/**
 * Database jobs picked by kind, run through DatabaseManager.runInDatabase. 3 counts the figures
 * of AStatistics (for the dictionary chosen in its spinner, or all) and draws the answers per day.
 * Kinds 0 and 1 (ClickAsyncTask, which nothing creates) and the StudyHelper job do nothing: no
 * caller shows what they are for.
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
            default:
                break;
        }
    }

    private static void countStatistics(AStatistics screen) {
        DatabaseManager manager = screen.getHelper();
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
        ArrayList answers = manager.getFileStore().getEntriesBetween(dictionary == null ? null : dictionary.id, 0L, Long.MAX_VALUE);
        int correct = 0;
        // Answers per day, oldest day first (the entries come sorted by date).
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd.MM", Locale.getDefault());
        LinkedHashMap<String, Integer> perDay = new LinkedHashMap<>();
        for (Object item : answers) {
            CardDraft answer = (CardDraft) item;
            if (answer.correct) {
                correct++;
            }
            String day = dayFormat.format(new Date(answer.date));
            Integer count = perDay.get(day);
            perDay.put(day, count == null ? 1 : count + 1);
        }
        double average = perDay.isEmpty() ? 0 : (double) answers.size() / perDay.size();

        screen.totalWordsText.setText(String.valueOf(learned + notLearned));
        screen.learnedWordsText.setText(String.valueOf(learned));
        screen.notLearnedWordsText.setText(String.valueOf(notLearned));
        screen.answersText.setText(String.valueOf(answers.size()));
        screen.correctAnswersText.setText(String.valueOf(correct));
        screen.averageAnswersText.setText(String.valueOf(Math.round(average * 10) / 10.0));

        HorizontalScrollView chartScroll = screen.chartScroll;
        chartScroll.removeAllViews();
        screen.setChartVisible(!perDay.isEmpty());
        if (perDay.isEmpty()) {
            return;
        }
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> line = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : perDay.entrySet()) {
            labels.add(entry.getKey());
            line.add(entry.getValue());
        }
        ArrayList<ArrayList<Integer>> values = new ArrayList<>();
        values.add(line);
        int[] dotColors = new int[line.size()];
        java.util.Arrays.fill(dotColors, screen.getResources().getColor(R.color.color_4));
        LineView chart = new LineView(screen, null);
        chartScroll.addView(chart);
        // The chart is sized once it is laid out.
        chart.post(new ChartUpdateTask(new ChartHost(screen), chart, labels, null, dotColors, values));
    }
}
