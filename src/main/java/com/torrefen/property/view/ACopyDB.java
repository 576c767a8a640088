/*
 * Runs a dialog-styled screen that reports the progress of a multi-stage operation between two
 * user ids, which it takes from the launching intent. onCreate checks the ids, binds eight
 * head/value label pairs and a progress bar, then posts a MoveDbTask to run 100 ms later.
 * updateProgress reads a stage number and per-category [done, total] arrays from static fields of
 * i4. It highlights the current stage, fills each value label with a percentage and a fraction,
 * and animates the bar to the summed totals. onDestroy cancels the repeating Timer set up by
 * startTimer and resets those static fields, so a later instance starts with no stage and no
 * counts.
 */
package com.torrefen.property.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media.n_2;

import app.compat.ColorCompat;

import com.google.android.gms.internal.measurement.i4;
import com.torrefen.R;

import common.Constant;

import app.db.DatabaseManager;

import app.dialogs.AppContext;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Timer;

import org.apache.xmlbeans.impl.values.a_2;

import app.settings2.MoveDbTask;
import app.settings2.ScheduledAction;

import app.ui.ColorPalette;

import app.text.StringUtils;

import app.util.AppUtils;

public class ACopyDB extends Activity {

    /**
     * Starting value for maxProgress; animateProgress only replaces it with a positive total.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Last positive total passed to animateProgress, kept when a later call passes zero or less.
     */
    public int maxProgress = DEFAULT_VALUE;
    public ProgressBar progressBar;
    public long fromUserId;
    public long toUserId;
    /**
     * Set in onStart and cleared in onDestroy, so other code can tell whether this instance is
     * still alive.
     */
    public boolean started;
    public TextView headView, dictValueView, dictHeadView, tagsValueView, tagsHeadView, wordPackValueView, wordPackHeadView,
            wordsValueView, wordsHeadView, imagesValueView, imagesHeadView,
            exercisesValueView, exercisesHeadView, wordLevelKnowledgeValueView, wordLevelKnowledgeHeadView,
            wordRateChangeHeadView, wordRateChangeValueView;
    public Timer timer;
    /**
     * Taken at the end of onCreate; finish measures from it how much longer to wait before
     * closing.
     */
    public long startTime;
    /**
     * Built lazily in onCreate on first use and kept, so a second onCreate on the same instance
     * reuses it.
     */
    public DatabaseManager callback;
    public AppContext commonHelper;
    public ColorPalette styleHelper;

    public ACopyDB() {
        new DecimalFormat("0.##");
    }

    // Let helper classes close the activity without the delayed finish()
    public static void finishActivity(ACopyDB activity) {
        activity.superFinish();
    }

    /**
     * Does the same as finishActivity; both go through superFinish and skip the delayed finish
     * override.
     */
    public static void finishActivityNow(ACopyDB activity) {
        activity.superFinish();
    }

    /**
     * Cached on first call because attachBaseContext needs it before onCreate runs; every later
     * use goes through this getter.
     */
    public final AppContext getCommonHelper() {
        if (commonHelper == null) {
            commonHelper = AppContext.get();
        }
        return commonHelper;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the incoming context before the activity attaches to it, so resources and text
        // follow the app's chosen locale.
        super.attachBaseContext(getCommonHelper().getAppUtils().applyLocaleContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_move_db);
        // Taps outside the dialog must not close it while work is running.
        setFinishOnTouchOutside(false);

        // The DatabaseManager is created once here and handed to the settings setup; the field
        // keeps it for reuse.
        getCommonHelper().getAppUtils()
                .initAppSettings(this, true, callback != null ? callback : (callback = new DatabaseManager(this)));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // getLong falls back to -1 when a key is absent, which the check below rejects.
                fromUserId = extras.getLong("userIdFrom", -1);
                toUserId = extras.getLong("userIdTo", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both ids must be set, non-negative and different. With no extras at all, both stay at
        // their default of 0, are equal, and the screen closes. super.finish() is used so the
        // close happens at once, without the delay added by the overridden finish.
        if (fromUserId == toUserId || toUserId < 0 || fromUserId < 0) {
            super.finish();
            return;
        }

        LinearLayout mainLayout = findViewById(R.id.vmd_ll_main);

        headView = findViewById(R.id.vmd_tv_head);
        LinearLayout progressLayout = findViewById(R.id.vmd_ll_progress);
        progressBar = findViewById(R.id.vmd_pb_main);
        dictValueView = findViewById(R.id.vmd_tv_dict_value);
        tagsValueView = findViewById(R.id.vmd_tv_tags_value);
        wordPackValueView = findViewById(R.id.vmd_tv_word_pack_value);
        wordsValueView = findViewById(R.id.vmd_tv_words_value);
        imagesValueView = findViewById(R.id.vmd_tv_images_value);
        exercisesValueView = findViewById(R.id.vmd_tv_exercises_value);
        wordLevelKnowledgeValueView = findViewById(R.id.vmd_tv_word_level_knowledge_value);
        wordRateChangeValueView = findViewById(R.id.vmd_tv_word_rate_change_value);

        dictHeadView = findViewById(R.id.vmd_tv_dict_head);
        tagsHeadView = findViewById(R.id.vmd_tv_tags_head);
        wordPackHeadView = findViewById(R.id.vmd_tv_word_pack_head);
        wordsHeadView = findViewById(R.id.vmd_tv_words_head);
        imagesHeadView = findViewById(R.id.vmd_tv_images_head);
        exercisesHeadView = findViewById(R.id.vmd_tv_exercises_head);
        wordLevelKnowledgeHeadView = findViewById(R.id.vmd_tv_word_level_knowledge_head);
        wordRateChangeHeadView = findViewById(R.id.vmd_tv_word_rate_change_head);

        // Позиционируем и форматируем диалоговое окно
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Lets AppUtils size the dialog window after the wrap-content layout has been set.
        getCommonHelper().getAppUtils().applyDialogWindowSize(getWindow(), 0, 0, null, null, 0, 0);

        // Tints only the progress drawable, using the theme variant of color_4, so the bar matches
        // the stage highlight colour.
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(AppUtils.getThemedColorId(R.color.color_4)), PorterDuff.Mode.SRC_IN);

        getCommonHelper().getAppUtils().setTextSizeIfPositive(headView, 18);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(dictValueView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(dictHeadView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(tagsValueView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(tagsHeadView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(wordPackValueView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(wordPackHeadView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(wordsValueView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(wordsHeadView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(imagesValueView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(imagesHeadView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(exercisesValueView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(exercisesHeadView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(wordLevelKnowledgeValueView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(wordLevelKnowledgeHeadView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(wordRateChangeValueView, 16);
        getCommonHelper().getAppUtils().setTextSizeIfPositive(wordRateChangeHeadView, 16);

        // Value labels start empty; updateProgress fills only those whose count array has at least
        // two entries.
        dictValueView.setText("");
        tagsValueView.setText("");
        wordPackValueView.setText("");
        wordsValueView.setText("");
        imagesValueView.setText("");
        exercisesValueView.setText("");
        wordRateChangeValueView.setText("");
        wordLevelKnowledgeValueView.setText("");

        applyTheme();

        // Must be taken before the task is posted, so finish can measure from the moment the
        // screen appeared.
        startTime = new Date().getTime();

        // Posting with a 100 ms delay lets the first layout pass finish before MoveDbTask runs on
        // the UI thread.
        wordLevelKnowledgeHeadView.postDelayed(new MoveDbTask(this, 0), 100);
    }

    @Override
    public final void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared before anything else is torn down, so code that checks this flag sees the screen
        // as gone.
        started = false;

        cancelTimer();

        // Resets the shared static state: c goes back to -1, meaning no stage, and every count
        // array is dropped. Without this, the next instance would show stale stages and also block
        // the back key.
        i4.c = -1;
        i4.d_2 = null;
        i4.e = null;
        i4.f = null;
        i4.g = null;
        i4.h = null;
        i4.i = null;
        i4.j = null;
        i4.k = null;
    }

    // Keeps the dialog on screen for at least two seconds before closing it
    @Override
    public final void finish() {
        // Delay is 2000 minus the elapsed time, floored at 0, plus a fixed 1000 ms. Example: 500
        // ms elapsed gives 1500 + 1000 = 2500 ms; 3000 ms elapsed gives 0 + 1000 = 1000 ms.
        // Closing then happens inside MoveDbTask mode 2, not here.
        long duration = a_2.i() - startTime;
        if (duration < 2000) {
            duration = 2000 - duration;
        } else {
            duration = 0;
        }
        new Handler().postDelayed(new MoveDbTask(this, 2), duration + 1000);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while a stage is set (c above -1); otherwise it reaches
        // the default handling.
        if (i4.c > -1) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pulls the whole UI state from the static fields of i4 on each call. It sums done and total
     * across the categories and passes the sums to animateProgress.
     */
    public final void updateProgress() {
        int totalProgress = 0;
        int totalCount = 0;

        int level = i4.c;
        if (level > -1) {
            // Resets every label to its base colour first, so only the current stage's pair stays
            // in color_4.
            applyTheme();
            // Stage numbers map to rows as 1 dict, 2 tags, 3 word pack, 4 words, 5 rate change, 6
            // images, 7 exercises, 8 level knowledge.
            if (level == 1) {
                dictHeadView.setTextColor(getResources().getColor(R.color.color_4));
                dictValueView.setTextColor(getResources().getColor(R.color.color_4));
            }
            if (level == 2) {
                tagsHeadView.setTextColor(getResources().getColor(R.color.color_4));
                tagsValueView.setTextColor(getResources().getColor(R.color.color_4));
            }
            if (level == 3) {
                wordPackHeadView.setTextColor(getResources().getColor(R.color.color_4));
                wordPackValueView.setTextColor(getResources().getColor(R.color.color_4));
            }
            if (level == 4) {
                wordsHeadView.setTextColor(getResources().getColor(R.color.color_4));
                wordsValueView.setTextColor(getResources().getColor(R.color.color_4));
            }
            if (level == 6) {
                imagesHeadView.setTextColor(getResources().getColor(R.color.color_4));
                imagesValueView.setTextColor(getResources().getColor(R.color.color_4));
            }
            if (level == 7) {
                exercisesHeadView.setTextColor(getResources().getColor(R.color.color_4));
                exercisesValueView.setTextColor(getResources().getColor(R.color.color_4));
            }
            if (level == 5) {
                wordRateChangeHeadView.setTextColor(getResources().getColor(R.color.color_4));
                wordRateChangeValueView.setTextColor(getResources().getColor(R.color.color_4));
            }
            if (level == 8) {
                wordLevelKnowledgeHeadView.setTextColor(getResources().getColor(R.color.color_4));
                wordLevelKnowledgeValueView.setTextColor(getResources().getColor(R.color.color_4));
            }
        }

        int[] dictCounts = i4.d_2;
        int[] tagsCounts = i4.e;
        int[] wordPackCounts = i4.f;
        int[] wordsCounts = i4.g;
        int[] imagesCounts = i4.h;
        int[] exercisesCounts = i4.i;
        int[] wordRateChangeCounts = i4.j;
        int[] wordLevelKnowledgeCounts = i4.k;

        // An array counts only if it is non-null with at least two entries: [0] is done and [1] is
        // total. Shorter or null arrays add nothing to the sums.
        if (dictCounts != null && dictCounts.length > 1) {
            // The third argument is the fallback percent used when the total is 0: 100 once the
            // stage is past this row's threshold (level above 1 here), otherwise 0.
            String str = formatPercent(dictCounts[0], dictCounts[1], level > 1 ? 100 : 0);
            dictValueView.setText(StringUtils.newBuilder(str, " (").append(formatFraction(dictCounts[0], dictCounts[1])).append(")").toString());
            totalProgress += dictCounts[0];
            totalCount += dictCounts[1];
        }

        if (tagsCounts != null && tagsCounts.length > 1) {
            String str = formatPercent(tagsCounts[0], tagsCounts[1], level >= 2 ? 100 : 0);
            tagsValueView.setText(StringUtils.newBuilder(str, " (").append(formatFraction(tagsCounts[0], tagsCounts[1])).append(")").toString());
            totalProgress += tagsCounts[0];
            totalCount += tagsCounts[1];
        }

        if (wordPackCounts != null && wordPackCounts.length > 1) {
            String str = formatPercent(wordPackCounts[0], wordPackCounts[1], level >= 3 ? 100 : 0);
            wordPackValueView.setText(StringUtils.newBuilder(str, " (").append(formatFraction(wordPackCounts[0], wordPackCounts[1])).append(")").toString());
            totalProgress += wordPackCounts[0];
            totalCount += wordPackCounts[1];
        }

        if (wordsCounts != null && wordsCounts.length > 1) {
            String str = formatPercent(wordsCounts[0], wordsCounts[1], level >= 4 ? 100 : 0);
            wordsValueView.setText(StringUtils.newBuilder(str, " (").append(formatFraction(wordsCounts[0], wordsCounts[1])).append(")").toString());
            totalProgress += wordsCounts[0];
            totalCount += wordsCounts[1];
        }

        if (imagesCounts != null && imagesCounts.length > 1) {
            String str = formatPercent(imagesCounts[0], imagesCounts[1], level >= 6 ? 100 : 0);
            imagesValueView.setText(StringUtils.newBuilder(str, " (").append(formatFraction(imagesCounts[0], imagesCounts[1])).append(")").toString());
            totalProgress += imagesCounts[0];
            totalCount += imagesCounts[1];
        }

        if (exercisesCounts != null && exercisesCounts.length > 1) {
            String str = formatPercent(exercisesCounts[0], exercisesCounts[1], level >= 7 ? 100 : 0);
            exercisesValueView.setText(StringUtils.newBuilder(str, " (").append(formatFraction(exercisesCounts[0], exercisesCounts[1])).append(")").toString());
            totalProgress += exercisesCounts[0];
            totalCount += exercisesCounts[1];
        }

        if (wordRateChangeCounts != null && wordRateChangeCounts.length > 1) {
            String str = formatPercent(wordRateChangeCounts[0], wordRateChangeCounts[1], level >= 5 ? 100 : 0);
            wordRateChangeValueView.setText(StringUtils.newBuilder(str, " (").append(formatFraction(wordRateChangeCounts[0], wordRateChangeCounts[1])).append(")").toString());
            totalProgress += wordRateChangeCounts[0];
            totalCount += wordRateChangeCounts[1];
        }

        if (wordLevelKnowledgeCounts != null && wordLevelKnowledgeCounts.length > 1) {
            String str = formatPercent(wordLevelKnowledgeCounts[0], wordLevelKnowledgeCounts[1], level >= 8 ? 100 : 0);
            wordLevelKnowledgeValueView.setText(StringUtils.newBuilder(str, " (").append(formatFraction(wordLevelKnowledgeCounts[0], wordLevelKnowledgeCounts[1])).append(")").toString());
            totalProgress += wordLevelKnowledgeCounts[0];
            totalCount += wordLevelKnowledgeCounts[1];
        }

        // Example: dict {2, 4} and words {3, 6} give 5 of 10, so the bar max becomes 1000 and it
        // animates to 500.
        animateProgress(totalProgress, totalCount);
    }

    /**
     * Returns the fallback percent when maxValue is 0, which avoids a division by zero. Otherwise
     * it clamps the ratio to 0..100 and truncates it: 3 of 8 is 37.5, which shows as 37.
     */
    public final String formatPercent(int value, int maxValue, int progressStartValue) {
        if (maxValue == 0) return getCommonHelper().getAppUtils().formatPercent(progressStartValue);

        double dValue = value * 100d / maxValue;
        if (dValue < 0) dValue = 0;
        if (dValue > 100) dValue = 100d;

        return getCommonHelper().getAppUtils().formatPercent((int) dValue);
    }

    public final String formatFraction(int value, int maxValue) {
        // Both numbers are formatted through the same AppUtils instance, so the value and the
        // total share one number style.
        String valueText = a_2.l(value, getCommonHelper().getAppUtils());
        String maxValueText = a_2.l(maxValue, getCommonHelper().getAppUtils());
        // In right-to-left locales the total text is passed first and the value text last, so the
        // pair reads in the opposite order.
        if (getCommonHelper().getAppUtils().isRtlLocale()) {
            return a_2.p(maxValueText, "/", valueText);
        }
        return a_2.p(valueText, "/", maxValueText);
    }

    public final ColorPalette getStyleHelper() {
        // Created once with argument 11 and cached in styleHelper.
        return styleHelper != null ? styleHelper : (styleHelper = new ColorPalette(11));
    }

    public final void animateProgress(final int progress, int maxProgress) {
        // The max and the target are both scaled by 100, so the 200 ms animation moves in finer
        // steps than whole units.
        progressBar.setMax(maxProgress * 100);

        this.maxProgress = maxProgress <= 0 ? this.maxProgress : maxProgress;

        ProgressBar progressBar = this.progressBar;
        // Skips the work when the tag already holds the same unscaled total, so repeated timer
        // ticks with unchanged counts start no new animation.
        if (progressBar.getProgress() == progress || progressBar.getTag() != null && progressBar.getTag().equals(progress)) {
            return;
        }

        // The tag keeps the unscaled target that the check above compares against.
        progressBar.setTag(progress);

        // Animates from the bar's current position, so a new target interrupts smoothly rather
        // than jumping back.
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress * 100);
        anim.setDuration(200);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * Restores the base colours to every label: color_1 for the head and values, color_2 for row
     * heads. It tints the status bar only when the Constant flag is on and a window exists.
     */
    public final void applyTheme() {
        getCommonHelper().getAppUtils().isNightModeEnabled(this);
        if (Constant.USE_THEME_ON_STATUS_BAR) {
            final Window w = getWindow();
            if (w != null) {
                getCommonHelper().getAppUtils();
                w.setStatusBarColor(ColorCompat.getColor(this, AppUtils.getThemedColorResId(AppUtils.getThemedColorId(R.color.white1))));
            }
        }

        a_2.u(R.color.color_1, getResources(), headView);
        a_2.u(R.color.color_1, getResources(), dictValueView);
        a_2.u(R.color.color_1, getResources(), tagsValueView);
        a_2.u(R.color.color_1, getResources(), wordPackValueView);
        a_2.u(R.color.color_1, getResources(), wordsValueView);
        a_2.u(R.color.color_1, getResources(), imagesValueView);
        a_2.u(R.color.color_1, getResources(), exercisesValueView);
        a_2.u(R.color.color_1, getResources(), wordRateChangeValueView);
        a_2.u(R.color.color_1, getResources(), wordLevelKnowledgeValueView);
        a_2.u(R.color.color_2, getResources(), dictHeadView);
        a_2.u(R.color.color_2, getResources(), tagsHeadView);
        a_2.u(R.color.color_2, getResources(), wordPackHeadView);
        a_2.u(R.color.color_2, getResources(), wordsHeadView);
        a_2.u(R.color.color_2, getResources(), imagesHeadView);
        a_2.u(R.color.color_2, getResources(), exercisesHeadView);
        a_2.u(R.color.color_2, getResources(), wordRateChangeHeadView);
        a_2.u(R.color.color_2, getResources(), wordLevelKnowledgeHeadView);
    }

    /**
     * Does nothing while a timer already exists, so calling it twice never schedules two tasks.
     */
    public final void startTimer() {
        if (timer != null) return;

        n_2 refreshAction = new n_2(2, this);
        timer = new Timer();
        // Runs the first tick at once and then every 100 ms on the Timer's own background thread.
        timer.schedule(new ScheduledAction(0, this, refreshAction), 0L, 100L);
    }

    /**
     * Nulls the field after cancelling, because a cancelled Timer cannot be reused; this lets
     * startTimer create a fresh one.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Calls Activity.finish directly, skipping the delayed override; the static finish helpers
     * rely on this.
     */
    private void superFinish() {
        super.finish();
    }
}
