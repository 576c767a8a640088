/*
 * Fills a word's statistics panel: bind sets the click handlers, the study-percentage badge, the
 * knowledge-level badge and text, sixteen per-exercise scores with two totals and the level
 * intervals, and can also draw a progress chart. drawChart reads the word's rate changes for the
 * last 29 days, groups them per day, turns them into one point per day and hands labels and points
 * to a LineView inside a horizontal scroll view, which animateChart then shows or hides. Every
 * view is a public field, and a non-null levelBadge marks the panel as bound. defaultScore[0] is
 * shared: it is both the percentage on the badge and the chart's last point.
 */
package app.ui.handlers;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialogs.AppContext;
import app.dialogs.StudyHelper;
import app.db.DatabaseManager;
import app.db.ExerciseDao;
import app.db.PropertyDao;
import app.model.Lesson;
import app.model.Word;
import app.settings.StatsClickListener;
import app.ui.DispatchTask;
import app.ui.SortComparator;
import app.util.AppUtils;

import com.torrefen.R;

import im.dacer.androidcharts.LineView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class ReadingStatsPanel {
    public LinearLayout bottomRow;
    public TextView headerText;
    public LinearLayout lineRow;
    public LinearLayout pointsRow;
    public LinearLayout levelRow;
    public LinearLayout buttonRow;
    public TextView closedText;
    public TextView captionText;
    public TextView hintText;
    public TextView levelText;
    public TextView infoText;
    public TextView levelBadge;
    public TextView percentBadge;
    public TextView resetLink;
    public LinearLayout chartHost;
    public RelativeLayout chartLayout;
    public HorizontalScrollView chartScroll;
    public TextView pointsText;
    public TextView firstHalfTotal;
    public TextView wordScore;
    public TextView phraseScore;
    public TextView vocabScore;
    public TextView readScore;
    public TextView speakScore;
    public TextView listeningScore;
    public TextView readingScore;
    public TextView speakingScore;
    public TextView writingScore;
    public TextView secondHalfTotal;
    public TextView spellScore;
    public TextView listenScore;
    public TextView writeScore;
    public TextView idiomScore;
    public TextView sentenceScore;
    public TextView grammarScore;
    public TextView helpButton;
    public View.OnClickListener stats;
    /**
     * Only element 0 is read: bind passes it to updateResetLink as the percentage, and drawChart
     * uses it as the chart's last point.
     */
    public int[] defaultScore;
    public boolean[] flags;
    /**
     * Built when drawChart formats its first label and reused afterwards, so the label pattern
     * stays fixed for the life of this panel even if the app language changes.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Casts the view's layout params to RelativeLayout.LayoutParams, so v must be a child of a
     * RelativeLayout or a ClassCastException is thrown; writing the params back with
     * setLayoutParams is what makes the new start margin take effect.
     */
    public static void setStartMargin(final ReadingStatsPanel animation, final View v, final int size) {
        final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
        p.setMarginStart(size);
        v.setLayoutParams(p);
    }

    /**
     * Shows or hides the chart by running a 300 ms ExpandMarginAnimation on the scroll view, given
     * both views' layout params, chartLayout's current top margin and a target margin.
     */
    public final void animateChart(final boolean show) {
        // Proceeds only when the state must change: showing needs the scroll view not VISIBLE,
        // hiding needs it VISIBLE; repeated calls with the same argument do nothing.
        if ((!show || (this.chartScroll.getVisibility() != View.VISIBLE)) && (show || (this.chartScroll.getVisibility() == View.VISIBLE))) {
            // chartScroll and chartLayout must both sit inside LinearLayouts, since their params
            // are cast to LinearLayout.LayoutParams.
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.chartScroll.getLayoutParams();
            // Hiding first collapses the scroll view to zero height and marks it GONE.
            if (!show) {
                params.height = 0;
                this.chartScroll.setLayoutParams(params);
                this.chartScroll.setVisibility(View.GONE);
            }
            final LinearLayout.LayoutParams paramsL = (LinearLayout.LayoutParams) this.chartLayout.getLayoutParams();
            final int oldMargin = paramsL.topMargin;
            // Target margin is MARGIN_LARGE when showing and MARGIN_SMALL when hiding; the start
            // value is whatever top margin chartLayout has now.
            int newMargin = Dimens.MARGIN_SMALL;
            if (show) {
                newMargin = Dimens.MARGIN_LARGE;
            }
            // Both directions set the scroll view VISIBLE here, after the hide branch marked it
            // GONE, so the animation is always started on a visible view.
            this.chartScroll.setVisibility(View.VISIBLE);
            final ExpandMarginAnimation marginAnimation = new ExpandMarginAnimation(this, params, paramsL, newMargin, oldMargin);
            marginAnimation.setDuration(300L);
            this.chartScroll.startAnimation(marginAnimation);
        }
    }

    public final boolean isBound() {
        return levelBadge != null;
    }

    // Метод drawChart отображает график
    public final void drawChart(final Context context, final DatabaseManager db, final Word word, final AppContext local) {
        // map stays null unless rate changes are read, and a null map hides the chart further
        // down.
        TreeMap<Long, int[]> map = null;
        // A null word draws nothing and leaves the current chart and its visibility as they were.
        if (word == null) {
            return;
        }
        // Old chart views are removed and a fresh LineView is added on each call, so nothing from
        // a previous word remains.
        this.chartScroll.removeAllViews();
        final LineView lineView = new LineView(context, null);
        lineView.H = Dimens.MARGIN_SMALL + Dimens.CHART_PADDING;
        // The chart is as wide as its content, so it can scroll horizontally.
        this.chartScroll.addView(lineView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Window start is midnight of the day 28 days ago; Calendar fields 11 to 14 are hour of
        // day, minute, second and millisecond, and 5 is day of month.
        final Calendar calFrom = Calendar.getInstance();
        calFrom.set(11, 0);
        calFrom.set(12, 0);
        calFrom.set(13, 0);
        calFrom.set(14, 0);
        calFrom.add(5, -28);
        // Window end is tomorrow's midnight minus 1 ms, that is 23:59:59.999 today, so the window
        // covers 29 calendar days.
        final Calendar calTo = Calendar.getInstance();
        calTo.set(11, 0);
        calTo.set(12, 0);
        calTo.set(13, 0);
        calTo.set(14, 0);
        calTo.add(5, 1);
        calTo.add(14, -1);
        final long timeFrom = calFrom.getTimeInMillis();
        final long timeTo = calTo.getTimeInMillis();
        final PropertyDao dao = db.getNodeTable();
        final long wordId = word.id;
        final Long dictionaryId = Dimens.getUserId();
        // The user filter and the query run between lock and unlock, and the finally block
        // releases the lock even when the query throws.
        dao.lock();
        List<Lesson> lessons;
        try {
            final String filter = dao.userFilter(null, dictionaryId);
            // Reads WordRateChange rows for this word whose dof lies strictly inside the window
            // and that pass the user filter; a null cursor leaves lessons null, and the chart is
            // then hidden.
            final Cursor cursor = DatabaseManager.database.query("WordRateChange", dao.columns,
                    "dof>'" + timeFrom + "' AND dof<'" + timeTo + "' AND word_id=" + wordId + " AND " + filter,
                    null, null, null, null);
            if (cursor == null) {
                lessons = null;
            } else {
                lessons = PropertyDao.readRateChanges(cursor);
                cursor.close();
            }
        } finally {
            dao.unlock();
        }
        local.getAppUtils().getClass();
        // Bucketing runs only when rows were read and the window start is not after its end.
        if (lessons != null && !calFrom.after(calTo)) {
            final int dateFilter = 28;
            Collections.sort(lessons, new SortComparator(dateFilter));
            calFrom.set(11, 0);
            calFrom.set(12, 0);
            calFrom.set(13, 0);
            calFrom.set(14, 0);
            // calTo is set again to 23:59:59.999 of the same day, so together with the midnight
            // start it bounds a day-by-day loop.
            calTo.set(11, 23);
            calTo.set(12, 59);
            calTo.set(13, 59);
            calTo.set(14, 999);
            TreeMap<Long, int[]> dateStatsMap = new TreeMap<>();
            Calendar cal = (Calendar) calFrom.clone();
            // Each pass takes one day from midnight to the next midnight minus 1 ms; the loop
            // stops once cal reaches tomorrow's midnight, which is not before calTo, so 29 days
            // are visited, from 28 days ago through today.
            while (cal.before(calTo)) {
                final Calendar calFrom2 = (Calendar) cal.clone();
                cal.add(5, 1);
                final Calendar calTo2 = (Calendar) cal.clone();
                calTo2.add(14, -1);
                final long timeFrom2 = calFrom2.getTimeInMillis();
                final long timeTo2 = calTo2.getTimeInMillis();
                List<Lesson> dayLessons = null;
                // A day's lessons are those whose timestamp falls inside that day, both ends
                // included; null entries are skipped.
                if (timeFrom2 <= timeTo2) {
                    dayLessons = new ArrayList<>();
                    final Iterator<Lesson> lessonIterator = lessons.iterator();
                    while (lessonIterator.hasNext()) {
                        final Lesson l = lessonIterator.next();
                        if (l == null) {
                            continue;
                        }
                        final long start = l.timestamp;
                        if (start >= timeFrom2 && start <= timeTo2) {
                            dayLessons.add(l);
                        }
                    }
                }
                // A day without lessons is stored as {-1, -1}; later steps treat negative values
                // as missing and carry the previous point forward.
                final int[] statsForDay = new int[]{-1, -1};
                if (dayLessons != null && dayLessons.size() > 0) {
                    // If the day's first lesson has startsGroup set, the map is replaced, so every
                    // earlier day is dropped and the chart begins at this day.
                    if (dayLessons.get(0).startsGroup) {
                        dateStatsMap = new TreeMap<>();
                    }
                    // A day keeps the start value of its first lesson and the end value of its
                    // last, in the order the sort left them.
                    statsForDay[0] = dayLessons.get(0).startValue;
                    statsForDay[1] = dayLessons.get(dayLessons.size() - 1).endValue;
                }
                final long timeFromFinal = calFrom2.getTimeInMillis();
                // Each day is keyed by its midnight timestamp.
                dateStatsMap.put(timeFromFinal, statsForDay);
            }
            map = dateStatsMap;
        }
        // Fewer than two remaining days, or no data at all, hides the chart instead of drawing a
        // single point.
        if (map == null || map.size() < 2) {
            animateChart(false);
        } else {
            final List<Long> period = new ArrayList<>();
            period.addAll(map.keySet());
            Collections.sort(period, new SortComparator(13));
            // The starting value is the start value of the first day that has one, or word.rate if
            // no day does; a negative result becomes 0.
            int statsValue = word.rate;
            Iterator<Long> keyIterator = period.iterator();

            while (keyIterator.hasNext()) {
                final long key = keyIterator.next();
                final int[] stats = map.get(key);
                if (stats != null && stats.length == 2) {
                    final int statsValueFrom = stats[0];
                    if (statsValueFrom >= 0) {
                        statsValue = statsValueFrom;
                        break;
                    }
                }
            }

            int value = statsValue;
            if (value < 0) {
                value = 0;
            }

            final ArrayList<ArrayList<Integer>> scores = new ArrayList<>();
            final ArrayList<Integer> roundedScores = new ArrayList<>();
            Iterator<Long> valueIterator = period.iterator();

            // One point per day: a day with an end value of 0 or more sets the point to that value
            // capped at 100, and a day without one repeats the previous point. Example: start 40
            // and days {-1,-1}, {40,55}, {-1,-1}, {60,120} give points 40, 55, 55, 100.
            while (valueIterator.hasNext()) {
                final long key = valueIterator.next();
                final int[] stats = map.get(key);
                if (stats != null && stats.length == 2) {
                    final int statsValueTo = stats[1];
                    if (statsValueTo >= 0) {
                        if (statsValueTo > 100) {
                            value = 100;
                        } else {
                            value = statsValueTo;
                        }
                    }
                }

                roundedScores.add(value);
            }

            // The last point, which is today's, is overwritten with defaultScore[0], the value
            // bind also shows on the percentage badge.
            if (roundedScores.size() > 0) {
                roundedScores.set(roundedScores.size() - 1, (int) this.defaultScore[0]);
            }

            scores.add(roundedScores);
            final ArrayList<String> labels = new ArrayList<>();
            Iterator<Long> labelIterator = period.iterator();

            while (labelIterator.hasNext()) {
                long date = labelIterator.next();
                Date d = new Date(date);
                // The label format is built once and cached in dateFormat, and every later label
                // reuses it.
                SimpleDateFormat pat = dateFormat;
                if (pat == null) {
                    // Формат даты берётся из локали текущего языка, день и месяц идут в её порядке
                    this.dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(3,
                            local.getAppUtils().getAppLanguageEnum(context).locale);
                    String pattern = this.dateFormat.toPattern();
                    // indexOf finds the first 'd' and the first 'M'; a pattern without 'd' gives
                    // -1 and therefore falls to "dd MMM".
                    if (pattern.indexOf("d") > pattern.indexOf("M")) {
                        pattern = "MMM dd";
                    } else {
                        pattern = "dd MMM";
                    }

                    this.dateFormat.applyPattern(pattern);
                    pat = dateFormat;
                }

                labels.add(pat.format(d));
            }

            final int[] colors = new int[labels.size()];

            // Последняя точка графика выделяется цветом
            for (int i = 0; i < labels.size(); i++) {
                colors[i] = i == labels.size() - 1 ? context.getResources().getColor(R.color.color_9) : 0;
            }
            lineView.z = 4;
            lineView.setBottomTextList(labels);
            lineView.C = new int[]{labels.size() - 1};
            lineView.D = new int[][]{colors};
            lineView.A = new int[]{context.getResources().getColor(R.color.color_4)};
            lineView.setDataList(scores);
            // DispatchTask 21 goes onto the scroll view's message queue, so it runs after this
            // method returns and after animateChart below has started.
            this.chartScroll.post(new DispatchTask(21, this));
            animateChart(true);
        }
    }

    // Метод bind получает информацию об изучаемом слове, после чего заполняет данными экран
    public final void bind(final Context context, final Word word, final boolean readOnly, final DatabaseManager db, final AppContext local, final boolean showChart) {
        // Does nothing while the panel is unbound; otherwise fills the views in this order: click
        // handlers and percentage badge, level badge and text, exercise scores and intervals, the
        // chart when showChart is set, and last the help button handler.
        if (!isBound()) {
            return;
        } else {
            // Обработчик нажатия на область графика и индикатор процента изучения
            this.chartLayout.setOnClickListener(new ResetRateClickListener(this, readOnly, context, word, db, local));
            // defaultScore[0] is passed as the percentage, and readOnly selects the closed look of
            // the badge and the reset link.
            this.updateResetLink(context, this.defaultScore[0], readOnly, local);
            final int level = word.getLevelKnow();
            if (isBound()) {
                final TextView badgeView = this.levelBadge;
                final AppUtils levelUtils = local.getAppUtils();
                final Integer levelValue = level;
                levelUtils.getClass();
                badgeView.setText(AppUtils.formatInteger(levelValue));
                String levelText = context.getResources().getString(R.string.word_level_knowledge);
                final StringBuilder levelBuilder = new StringBuilder(levelText);
                levelBuilder.append(": ");
                // Levels map to badges: above 2 uses the themed circle_level_3, 2 uses
                // circle_level_2, 1 uses circle_level_1, and 0 or any negative level uses
                // circle_level_0, each with its own name and info string.
                if (level > 2) {
                    final TextView badge = this.levelBadge;
                    local.getAppUtils();
                    badge.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.circle_level_3));
                    levelBuilder.append(context.getResources().getString(R.string.level_3).toLowerCase());
                    levelText = context.getResources().getString(R.string.level_3_info);
                } else if (level > 1) {
                    this.levelBadge.setBackgroundResource(R.drawable.circle_level_2);
                    levelBuilder.append(context.getResources().getString(R.string.level_2).toLowerCase());
                    levelText = context.getResources().getString(R.string.level_2_info);
                } else if (level > 0) {
                    this.levelBadge.setBackgroundResource(R.drawable.circle_level_1);
                    levelBuilder.append(context.getResources().getString(R.string.level_1).toLowerCase());
                    levelText = context.getResources().getString(R.string.level_1_info);
                } else {
                    this.levelBadge.setBackgroundResource(R.drawable.circle_level_0);
                    levelBuilder.append(context.getResources().getString(R.string.level_0).toLowerCase());
                    levelText = context.getResources().getString(R.string.level_0_info);
                }

                // In read-only mode the level name still shows, but the info text is replaced by
                // the closed-info string.
                if (readOnly) {
                    levelText = context.getResources().getString(R.string.level_closed_info);
                }

                this.levelText.setText(levelBuilder);
                // The character before the first '%' and the '%' itself are set bold (style 1,
                // flags 33, exclusive at both ends); in "at 85% the" only "5%" is bold. A '%' at
                // index 0 is skipped, since the span would then start at -1.
                final int boldIndex = levelText.indexOf("%");
                if (boldIndex > 0) {
                    final SpannableStringBuilder sb = new SpannableStringBuilder(levelText);
                    final StyleSpan bls = new StyleSpan(1);
                    sb.setSpan(bls, boldIndex - 1, boldIndex + 1, 33);
                    this.infoText.setText(sb);
                } else {
                    this.infoText.setText(levelText);
                }
            }

            // Этот блок кода заполняет очки по видам упражнений
            if (isBound()) {
                final ExerciseDao dao = db.getFileStore();
                final long wordId = word.id;
                // Progress stats are fetched for this word alone, under the current user id, and
                // then looked up by the word id.
                final Map statsMap = dao.getProgressStats(Dimens.getUserId(), Collections.singletonList(wordId));
                final int[] wordStats = (int[]) statsMap.get(wordId);
                // Fewer than 16 values, or none, leaves every score view, both totals and the
                // intervals untouched.
                if (wordStats != null && wordStats.length >= 16) {
                    final AppUtils utils = local.getAppUtils();
                    final String pointsLabel = context.getResources().getString(R.string.points);
                    final Integer pointsValue = wordStats[0];
                    utils.getClass();
                    final String pointsCount = AppUtils.formatInteger(pointsValue);
                    final StudyHelper pointsHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    pointsHelper.getClass();
                    // Each score reads as the formatted count followed, in parentheses, by
                    // formatPercent of it and the points label; the views do not follow index
                    // order, since pointsText shows index 0 while speakingScore shows index 8.
                    this.pointsText.setText(pointsCount + " (" + StudyHelper.formatPercent(4, wordStats[0]) + pointsLabel + ")");

                    // Indices i and i+8 share the same first formatPercent argument: 4 for indices
                    // 0 to 2, 6 for 3, 4 and 7, and 2 for 5 and 6.
                    final String speakingCount = AppUtils.formatInteger(wordStats[8]);
                    final StudyHelper speakingHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    speakingHelper.getClass();
                    this.speakingScore.setText(speakingCount + " (" + StudyHelper.formatPercent(4, wordStats[8]) + pointsLabel + ")");

                    final String readingCount = AppUtils.formatInteger(wordStats[1]);
                    final StudyHelper readingHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    readingHelper.getClass();
                    this.readingScore.setText(readingCount + " (" + StudyHelper.formatPercent(4, wordStats[1]) + pointsLabel + ")");

                    final String listeningCount = AppUtils.formatInteger(wordStats[9]);
                    final StudyHelper listeningHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    listeningHelper.getClass();
                    this.listeningScore.setText(listeningCount + " (" + StudyHelper.formatPercent(4, wordStats[9]) + pointsLabel + ")");

                    final String writingCount = AppUtils.formatInteger(wordStats[2]);
                    final StudyHelper writingHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    writingHelper.getClass();
                    this.writingScore.setText(writingCount + " (" + StudyHelper.formatPercent(4, wordStats[2]) + pointsLabel + ")");

                    final String grammarCount = AppUtils.formatInteger(wordStats[10]);
                    final StudyHelper grammarHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    grammarHelper.getClass();
                    this.grammarScore.setText(grammarCount + " (" + StudyHelper.formatPercent(4, wordStats[10]) + pointsLabel + ")");

                    final String phraseCount = AppUtils.formatInteger(wordStats[3]);
                    final StudyHelper phraseHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    phraseHelper.getClass();
                    this.phraseScore.setText(phraseCount + " (" + StudyHelper.formatPercent(6, wordStats[3]) + pointsLabel + ")");

                    final String sentenceCount = AppUtils.formatInteger(wordStats[11]);
                    final StudyHelper sentenceHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    sentenceHelper.getClass();
                    this.sentenceScore.setText(sentenceCount + " (" + StudyHelper.formatPercent(6, wordStats[11]) + pointsLabel + ")");

                    final String vocabCount = AppUtils.formatInteger(wordStats[4]);
                    final StudyHelper vocabHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    vocabHelper.getClass();
                    this.vocabScore.setText(vocabCount + " (" + StudyHelper.formatPercent(6, wordStats[4]) + pointsLabel + ")");

                    final String idiomCount = AppUtils.formatInteger(wordStats[12]);
                    final StudyHelper idiomHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    idiomHelper.getClass();
                    this.idiomScore.setText(idiomCount + " (" + StudyHelper.formatPercent(6, wordStats[12]) + pointsLabel + ")");

                    final String wordCount = AppUtils.formatInteger(wordStats[5]);
                    final StudyHelper wordHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    wordHelper.getClass();
                    this.wordScore.setText(wordCount + " (" + StudyHelper.formatPercent(2, wordStats[5]) + pointsLabel + ")");

                    final String spellCount = AppUtils.formatInteger(wordStats[13]);
                    final StudyHelper spellHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    spellHelper.getClass();
                    this.spellScore.setText(spellCount + " (" + StudyHelper.formatPercent(2, wordStats[13]) + pointsLabel + ")");

                    final String readCount = AppUtils.formatInteger(wordStats[6]);
                    final StudyHelper readHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    readHelper.getClass();
                    this.readScore.setText(readCount + " (" + StudyHelper.formatPercent(2, wordStats[6]) + pointsLabel + ")");

                    final String listenCount = AppUtils.formatInteger(wordStats[14]);
                    final StudyHelper listenHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    listenHelper.getClass();
                    this.listenScore.setText(listenCount + " (" + StudyHelper.formatPercent(2, wordStats[14]) + pointsLabel + ")");

                    final String speakCount = AppUtils.formatInteger(wordStats[7]);
                    final StudyHelper speakHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    speakHelper.getClass();
                    this.speakScore.setText(speakCount + " (" + StudyHelper.formatPercent(6, wordStats[7]) + pointsLabel + ")");

                    final String writeCount = AppUtils.formatInteger(wordStats[15]);
                    final StudyHelper writeHelper = local.getStudyHelper();
                    Objects.requireNonNull(local.getStudyHelper());
                    writeHelper.getClass();
                    this.writeScore.setText(writeCount + " (" + StudyHelper.formatPercent(6, wordStats[15]) + pointsLabel + ")");

                    // The first total adds indices 0 to 7 and the second 8 to 15, whichever views
                    // show them; for example, values 1 through 16 give totals 36 and 100.
                    final int firstSum = (wordStats[0] + wordStats[1] + wordStats[2] + wordStats[3]) + wordStats[4] + wordStats[5] + wordStats[6] + wordStats[7];
                    this.firstHalfTotal.setText(AppUtils.formatInteger(firstSum));
                    final int secondSum = wordStats[8] + wordStats[9] + wordStats[10] + wordStats[11] + wordStats[12] + wordStats[13] + wordStats[14] + wordStats[15];
                    this.secondHalfTotal.setText(AppUtils.formatInteger(secondSum));
                    final StudyHelper levelsHelper = local.getStudyHelper();
                    final long wordIdT = word.id;
                    final List wordIds = Collections.singletonList(wordIdT);
                    levelsHelper.getClass();
                    // Level data comes from StudyHelper.computeLevels for this word, and intervals
                    // are computed only when its array has more than one entry.
                    final Map levelScoresMap = StudyHelper.computeLevels(db, wordIds);
                    final int[] levelScores = (int[]) levelScoresMap.get(wordIdT);
                    if (levelScores != null && levelScores.length > 1) {
                        final int lastReview = levelScores[1];
                        final StudyHelper firstHelper = local.getStudyHelper();
                        final int firstSource = levelScores[2];
                        firstHelper.getClass();
                        // Three calcInterval results for steps 1, 2 and 3, all from
                        // levelScores[2], go with levelScores[1] into a ScoreRunnable posted to
                        // chartHost, so they are applied from the view's message queue after bind
                        // returns.
                        final int firstInterval = StudyHelper.calcInterval(1, firstSource);
                        final StudyHelper secondHelper = local.getStudyHelper();
                        final int secondSource = levelScores[2];
                        secondHelper.getClass();
                        final int secondInterval = StudyHelper.calcInterval(2, secondSource);
                        final StudyHelper thirdHelper = local.getStudyHelper();
                        final int thirdSource = levelScores[2];
                        thirdHelper.getClass();
                        final int thirdInterval = StudyHelper.calcInterval(3, thirdSource);
                        this.chartHost.post(new ScoreRunnable(this, thirdInterval, lastReview, firstInterval, secondInterval, utils, context));
                    }
                }
            }

            // Without showChart the previous chart and its visibility stay as they were.
            if (showChart) {
                drawChart(context, db, word, local);
            }

            this.helpButton.setOnClickListener(new StatsClickListener(this, context, db, word, local));
        }
    }

    /**
     * Sets the percentage badge and the reset link: closed shows the themed full circle with no
     * number and color_3 text, while open underlines the link, shows the number below 100 and
     * steps the badge background in 5-point bands.
     */
    public final void updateResetLink(Context context, double percent, boolean closed, AppContext local) {
        if (!isBound()) {
            return;
        }
        if (closed) {
            this.percentBadge.setText(null);
            final TextView badge = this.percentBadge;
            local.getAppUtils();
            badge.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.circle_100));
            this.percentBadge.setTextColor(context.getResources().getColor(R.color.color_3));
            this.resetLink.setTextColor(context.getResources().getColor(R.color.color_3));
            this.resetLink.setText(context.getResources().getText(R.string.reset_the_percentage_of_study));
            return;
        } else {
            final TextView link = this.resetLink;
            org.apache.xmlbeans.impl.values.a_2.u(R.color.link, context.getResources(), link);
            this.percentBadge.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
            final SpannableString underlined = new SpannableString(context.getResources().getText(R.string.reset_the_percentage_of_study));
            final UnderlineSpan underline = new UnderlineSpan();
            underlined.setSpan(underline, 0, underlined.length(), 0);
            this.resetLink.setText(underlined);
            // The number shown is the percentage truncated to int, so 87.9 is passed as 87; at 100
            // or more no number is shown.
            if (percent < (double) 100) {
                final AppUtils utils = local.getAppUtils();
                final Integer percentValue = (int) percent;
                utils.getClass();
                this.percentBadge.setText(AppUtils.formatPercent(percentValue));
            } else {
                this.percentBadge.setText(null);
            }

            // The background takes the highest 5-point threshold not above the value: 87.9 gives
            // circle_85, 4.9 gives circle_0, and 100 or more gives the same themed circle_100 used
            // in closed mode.
            if (percent >= (double) 100) {
                final View badge = this.percentBadge;
                local.getAppUtils();
                badge.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.circle_100));
            } else if (percent >= 95.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_95);
            } else if (percent >= 90.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_90);
            } else if (percent >= 85.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_85);
            } else if (percent >= 80.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_80);
            } else if (percent >= 75.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_75);
            } else if (percent >= 70.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_70);
            } else if (percent >= 65.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_65);
            } else if (percent >= 60.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_60);
            } else if (percent >= 55.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_55);
            } else if (percent >= 50.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_50);
            } else if (percent >= 45.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_45);
            } else if (percent >= 40.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_40);
            } else if (percent >= 35.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_35);
            } else if (percent >= 30.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_30);
            } else if (percent >= 25.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_25);
            } else if (percent >= 20.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_20);
            } else if (percent >= 15.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_15);
            } else if (percent >= 10.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_10);
            } else if (percent >= 5.0D) {
                this.percentBadge.setBackgroundResource(R.drawable.circle_5);
            } else {
                this.percentBadge.setBackgroundResource(R.drawable.circle_0);
            }

        }
    }
}
