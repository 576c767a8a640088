/*
 * Runs a word-training session in which each word id becomes one card page in a pager, with a bar
 * for session progress and a bar for the time spent on the current card. onCreate binds the views,
 * applies the theme and posts a delayed loader. startTest then builds the word list from wordIds,
 * rebuilds the pager adapter and sizes both bars. setCurrentPage resets the per-card state and
 * starts a one-second page timer, and skipToNextPage moves on, ending in showFinishDialog after
 * the last word. The close box's tag is shared state that marks the session as paused. The
 * database buffer table keeps card progress (types 1–3) and the word ids (type 4) from
 * onSaveInstanceState until getWordIds reads and deletes them.
 */
package com.torrefen;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.ui.AudioCallback;
import app.ui.TransitionCallback;
import app.ui.ViewToggleRunnable;

import app.util.AppUtils;

import com.torrefen.view.ViewPagerMD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import app.exec.ExecutorHelper;

import app.ui.handlers.Dimens;
import app.ui.handlers.TrainerRunnable;
import app.ui.handlers.TrainerClickListener;
import app.ui.handlers.TrainerTimerTask;
import app.ui.handlers.DeferredActionRunnable;
import app.ui.handlers.CountdownHandler;
import app.ui.handlers.CardPageView;
import app.ui.handlers.TrainPageAdapter;

import app.core.DialogHelper;

import app.model2.UrlBuilder;

import app.dialog.TimeDialog;

import analytics.EventLogger;

import app.model.Dictionary;
import app.model.Dictionary2;
import app.model.Language;
import app.model.Word;

import app.dialogs.AppContext;
import core.ChoiceCallback;
import core.ChoiceClickListener;
import app.dialogs.StudyHelper;

import app.items.TrainFiveFragment;
import app.items.CardCache;

import app.db.BatchWriter;
import app.db.CacheEntity;
import app.db.DatabaseManager;

import app.tasks.TaskRunnable;

public class ATrain5_1 extends AppCompatActivity {
    public static final int NO_EXTRA = 0;
    /**
     * Passed to the lazily built test session together with dictionaryId.
     */
    public int dictionaryIndex;
    public EventLogger logger;
    public DatabaseManager database;
    public AudioManager audioManager;
    public AppContext appComponent;
    public ProgressBar mainProgress;
    public ProgressBar stepProgress;
    public RelativeLayout topLayout;
    public LinearLayout mainLayout;
    public LinearLayout playPauseButton;
    public LinearLayout closeLayout;
    public ViewPagerMD pager;
    public Dictionary dictionaryId;
    /**
     * Source list of the session's word ids; onSaveInstanceState persists it as type-4 buffer
     * rows, and a result with action 2 shrinks it.
     */
    public long[] wordIds;
    /**
     * Boxed copy of wordIds that the pager pages are indexed by; rebuilt only by buildWordList.
     */
    public ArrayList wordIdList;
    public Word sessionState;
    public ArrayList progressEntries;
    /**
     * Index of the shown card, kept in [0, size-1] by startTest and saved as "position".
     */
    public int currentPosition;
    /**
     * Number of steps on the per-card bar, whose max is stepLimit * 100 (700 here); it is also the
     * value timerValue is reset to for each card.
     */
    public int stepLimit = 7;
    public int maxWords;
    /**
     * Per-card countdown value, reset to stepLimit by setCurrentPage and saved under "TIMER_NUM".
     */
    public int timerValue = 7;
    public boolean isLoaded;
    public boolean isReady;
    public boolean isActive;
    public boolean isFinished;
    /**
     * True only between onStart and onDestroy; showFinishDialog does nothing outside that window.
     */
    public boolean isStarted;
    public TimeDialog finishDialog;
    public TimeDialog infoDialog;
    public LinearLayout backgroundLayout;
    public LinearLayout backgroundLayout2;
    public ChoiceClickListener testSession;
    public ExecutorHelper finishListener;
    /**
     * One-second repeating timer for the current card; set by startTimer and dropped by
     * cancelTimer.
     */
    public Timer pageTimer;
    public CountdownHandler progressTask;
    /**
     * Seven-second repeating timer created by startAutoAdvance; cancelAutoAdvance nulls it so it
     * can be created again.
     */
    public Timer autoAdvanceTimer;
    public androidx.media.n_2 focusHelper;
    public Language helper;
    public boolean[] flags;
    public final UrlBuilder resultSlots = new UrlBuilder(3);
    public List pendingList;
    public int pendingCount;
    public long startTime;

    /**
     * Bars are sized at 100 units per step, so value 3 animates the bar to 300 over 500 ms. The
     * tag keeps the last requested step, so repeated calls with the same value do not restart the
     * animation.
     */
    public static void animateProgress(ProgressBar bar, int value) {
        if(bar.getProgress() == value || bar.getTag() != null && bar.getTag().equals(value)) {
            return;
        }

        bar.setTag(value);
        ObjectAnimator animator = ObjectAnimator.ofInt(bar, "progress", new int[]{bar.getProgress(), value * 100});
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * The event is prefixed with the class's simple name, for example "ATrain5_1_" plus the event;
     * nothing is logged before the logger exists.
     */
    public static void logEvent(ATrain5_1 activity, String event) {
        EventLogger tag = activity.logger;
        if(tag == null) {
            return;
        }
        tag.log(activity.getClass().getSimpleName() + "_" + event);
    }

    /**
     * Built once and cached. It throws IllegalStateException when no dictionary is set yet, so
     * callers such as onDestroy check dictionaryId first.
     */
    public final ChoiceClickListener getTestSession() {
        ChoiceClickListener session = this.testSession;
        if(session != null) {
            return session;
        }
        if(dictionaryId == null) {
            throw new IllegalStateException("dictionaryId is can't be null");
        }

        Object companion = ChoiceClickListener.Companion;
        int index = dictionaryIndex;
        Dictionary entity = dictionaryId;
        ChoiceClickListener result = new ChoiceClickListener();
        result.dictionaryIndex = index;
        result.dictionary = entity;
        AppContext context = AppContext.get();
        result.callback = new ChoiceCallback(this, context, 0);
        testSession = result;
        return result;
    }

    /**
     * When the longer screen side is under five times Dimens.baseSize and the portrait_only
     * resource is true, the result is false, and with the flag set the activity is also locked to
     * portrait. Otherwise the is_landscape resource decides.
     */
    public final boolean applyOrientation(boolean allowCameraMove) {
        int screenWidth = Dimens.screenWidth;
        int screenHeight = Dimens.screenHeight;
        int maxDimension = Math.max(screenWidth, screenHeight);
        if(maxDimension < Dimens.baseSize * 5 && this.getResources().getBoolean(R.bool.portrait_only)) {
            if(allowCameraMove) {
                this.setRequestedOrientation(1);
            }

            return false;
        } else {
            return this.getResources().getBoolean(R.bool.is_landscape);
        }
    }

    /**
     * Paused means the close box's tag equals 1, as set by pauseTest; a missing button or tag
     * counts as running.
     */
    public final boolean isPlayPaused() {
        return playPauseButton != null && playPauseButton.getTag() != null && playPauseButton.getTag().equals(1);
    }

    /**
     * Works from the pager's current index, not from currentPosition.
     */
    public final void skipToNextPage() {
        int next = pager.mCurItem + 1;
        if(wordIdList != null && next < wordIdList.size()) {
            // words that no longer exist in the database are skipped
            if(getDatabase().getMetaTable().findById((Long)wordIdList.get(next)) == null) {
                // Writing mCurItem directly, without setCurrentItem, lets the recursive call look
                // past this missing word without showing its page. For ids [5, 7, 9] at index 0
                // with 7 deleted, the pager lands on index 2. When no later word exists, the
                // finish dialog is shown with progress true.
                pager.mCurItem = next;
                skipToNextPage();
                return;
            }

            pager.setCurrentItem(next);
            return;
        }

        showFinishDialog(true);
    }

    /**
     * Auto-advance is stopped first so that its timer cannot fire while the adapter is being
     * replaced.
     */
    public final void startTest() {
        cancelAutoAdvance();
        if(wordIdList == null || wordIdList.isEmpty()) {
            buildWordList();
            // Fewer than two words cannot form a test, so only a message is shown and the pager is
            // left untouched.
            if(wordIdList == null || wordIdList.size() < 2) {
                Button btn = new Button(this);
                btn.setOnClickListener(new TrainerClickListener(this, 2));
                infoDialog = getAppComponent().getDialogs().showMessage(this, R.string.too_few_words_for_the_test, btn);
                infoDialog.setCanceledOnTouchOutside(false);
                // The dialog is not kept for dismissal in onSaveInstanceState, and the component's
                // pending dialog is also cleared.
                infoDialog = null;
                getAppComponent().pendingDialog = null;
                return;
            }
        }

        // The old views and adapter are dropped before the new adapter is set, so no page from the
        // previous list survives the restart.
        synchronized (pager) {
            pager.removeAllViews();
            pager.setAdapter(null);
            TrainPageAdapter adapter = new TrainPageAdapter(this, this.getSupportFragmentManager());
            pager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        ViewPager viewPager = pager;
        // The limit is written straight to the field and populate() is called to apply it; three
        // pages on each side stay alive.
        if(3 != viewPager.mOffscreenPageLimit) {
            viewPager.mOffscreenPageLimit = 3;
            viewPager.populate();
        }

        TransitionCallback callback = new TransitionCallback(this, 2);
        pager.R3 = callback;
        // Clamps a restored or stale position into range: with 5 words a saved position of 8
        // becomes 4, and a negative one becomes 0.
        currentPosition = Math.max(currentPosition, 0);
        currentPosition = currentPosition >= wordIdList.size() ? wordIdList.size() - 1 : currentPosition;
        pager.setCurrentItem(currentPosition);
        CardPageView currentPage = getCurrentFragment();
        setCurrentPage(currentPosition, currentPage);
        // The main bar counts at most maxWords cards: with 30 words and maxWords 20 its max is
        // 2000.
        mainProgress.setMax(Math.min(this.wordIdList.size(), maxWords) * 100);
        stepProgress.setMax(stepLimit * 100);
        pager.post(new DeferredActionRunnable(0, this));
    }

    /**
     * Does nothing when wordIds is null or empty, so an existing wordIdList is left as it was in
     * that case.
     */
    public final void buildWordList() {
        long[] wordIds2 = wordIds;
        if(wordIds2 != null && wordIds2.length >= 1) {
            Long[] wordIdsLong = new Long[wordIds2.length];
            for(int i = 0; i < wordIds.length; i++) {
                wordIdsLong[i] = wordIds[i];
            }

            wordIdList = new ArrayList(Arrays.asList(wordIdsLong));
            // A new word list invalidates the per-session state object.
            sessionState = null;
        }
    }

    /**
     * Any running page timer is cancelled first, so at most one page timer exists at a time.
     * Returns false and schedules nothing while paused, before the pager exists or when no page is
     * built at the index. Otherwise the task first runs after delay ms and then every 1000 ms on
     * the Timer's own thread.
     */
    public final boolean startTimer(int delay) {
        if(pageTimer != null || progressTask != null) {
            cancelTimer();
        }

        if(isPlayPaused()) {
            return false;
        } else if(pager == null) {
            return false;
        } else {
            CardPageView currentPage = getCurrentFragment();
            if(currentPage == null) {
                return false;
            } else {
                progressTask = new CountdownHandler(this, currentPage);
                pageTimer = new Timer();
                pageTimer.schedule(new TrainerTimerTask(this, 1), delay, 1000);
                return true;
            }
        }
    }

    /**
     * Colours the status bar, action bar, backgrounds and both progress bars from themed resource
     * ids.
     */
    public final void applyTheme() {
        getAppComponent().getAppUtils().getClass();
        AppUtils.isNightModeEnabled(this);
        Window window = getWindow();
        if(window != null) {
            AppUtils.setSystemUiFlags(window);
            // The translucent-status flag is cleared and drawing of system bar backgrounds is
            // enabled, because setStatusBarColor only takes effect with the latter.
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.color_bckr_train_5)));
        }
        org.apache.xmlbeans.impl.values.a_2.s(R.color.color_bckr_train_5, getResources(), backgroundLayout);
        AppUtils.setWhiteBackground(backgroundLayout2);
        if(getSupportActionBar() != null) {
            int id = AppUtils.getThemedColorId(R.color.color_bckr_train_5);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(AppUtils.getThemedColor(this, id)));
        }

        org.apache.xmlbeans.impl.values.a_2.t(R.color.color_bckr_train_5, getResources(), topLayout);
        getAppComponent().getAppUtils().getClass();
        closeLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_cancel_black));
        mainProgress.getProgressDrawable().setColorFilter(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)), PorterDuff.Mode.SRC_IN);
        stepProgress.getProgressDrawable().setColorFilter(getResources().getColor(AppUtils.getThemedColorId(R.color.color_21)), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Replaces the type-4 buffer rows with one row per id, in array order; a null or empty array
     * leaves no type-4 rows. getWordIds reads these rows back.
     */
    public final void persistWords(long[] slots, BatchWriter finalizer) {
        BatchWriter bt = this.getDatabase().getBufferTable();
        // The writer argument must be non-null, or this throws before any row is deleted.
        Objects.requireNonNull(finalizer);
        bt.deleteByType(4);
        if(slots != null && slots.length > 0) {
            ArrayList sc = new ArrayList();
            for(int index = 0; index < slots.length; ++index) {
                sc.add(new CacheEntity(4, null, slots[index]));
            }

            getDatabase().getBufferTable().insertAll(sc);
        }
    }

    /**
     * Marks the session paused through the button tag, stops the page timer and switches the icon
     * to play; auto-advance keeps running.
     */
    public final void pauseTest(LinearLayout button) {
        if(playPauseButton == null) {
            return;
        }

        playPauseButton.setTag(1);
        cancelTimer();
        updatePlayButton(button);
    }

    /**
     * Shows the pause icon while running and the play icon while paused, so the icon shows the
     * action a tap would take.
     */
    public final void updatePlayButton(LinearLayout button) {
        if(button == null) {
            return;
        }

        if(!isPlayPaused()) {
            getAppComponent().getAppUtils().getClass();
            button.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_pause));
            return;
        }

        getAppComponent().getAppUtils().getClass();
        button.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_play));
    }

    /**
     * With progress true the continue action runs at once without a dialog; with false, a
     * completion dialog with continue and close buttons replaces any open one.
     */
    public final void showFinishDialog(boolean progress) {
        if(!isStarted) {
            return;
        }

        // Leaving at the first card of a non-empty list skips the dialog, saves and closes the
        // activity.
        if(currentPosition == 0 && wordIdList != null && currentPosition < wordIdList.size()) {
            saveAndFinish();
        } else {
            if(finishListener != null) {
                Handler hn = new Handler();
                TrainerRunnable lastStepAction = new TrainerRunnable(this, 0);
                // When a finish listener is set, TrainerRunnable 0 is posted to run five seconds
                // later, whichever branch follows.
                hn.postDelayed(lastStepAction, 5000);
            }

            Button continueBtn = new Button(this);
            continueBtn.setText(R.string.continue_2);
            continueBtn.setOnClickListener(new TrainerClickListener(this, 0));
            if(!progress) {
                Button btn = new Button(this);
                btn.setText(R.string.close);
                btn.setOnClickListener(new TrainerClickListener(this, 1));
                if(finishDialog != null) {
                    finishDialog.dismiss();
                }

                finishDialog = null;
                DialogHelper dialogClient = new DialogHelper();
                finishDialog = dialogClient.showTrainCompleteDialog(this, getAppComponent(), getDatabase(), getString(R.string.train_passed), getDictionaryId(), continueBtn, btn, btn);
            } else {
                continueBtn.performClick();
            }
        }
    }

    /**
     * Does nothing while a timer exists, so repeated calls never stack timers. The first tick
     * comes after 7 s and later ticks every 7 s.
     */
    public final void startAutoAdvance() {
        if(autoAdvanceTimer != null) {
            return;
        }

        focusHelper = new androidx.media.n_2(new AudioCallback(6, this));
        autoAdvanceTimer = new Timer();
        autoAdvanceTimer.schedule(new TrainerTimerTask(this, 0), 7000, 7000);
    }

    /**
     * Only the page timer is cancelled; the countdown handler is just dropped. Any exception is
     * printed rather than thrown, so lifecycle callers keep going.
     */
    public final void cancelTimer() {
        try {
            if(pageTimer != null) {
                pageTimer.cancel();
                pageTimer = null;
            }

            if(progressTask != null) {
                progressTask = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly; onPause, onStop, onDestroy and startTest all call it, and clearing
     * the fields lets startAutoAdvance create a new timer later.
     */
    public final void cancelAutoAdvance() {
        Timer timer = autoAdvanceTimer;
        if(timer != null) {
            timer.cancel();
        }

        autoAdvanceTimer = null;
        focusHelper = null;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // The base context is wrapped with the app's locale before the activity uses any
        // resources.
        super.attachBaseContext(getAppComponent().getAppUtils().applyLocaleContext(context));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results (RESULT_OK, -1) that carry both extras count; "id" holds the
        // word id and "name" an action code, and a value below 1 in either is ignored.
        if(data != null && resultCode == -1 && data.hasExtra("id") && data.hasExtra("name")) {
            int action = data.getIntExtra("name", 0);
            long wordId = data.getLongExtra("id", 0);
            if(wordId < 1 || action < 1) {
                return;
            }

            // action 2 removes the returned word from the session
            if(action == 2) {
                if(wordIds != null && wordIds.length >= 1) {
                    int target = 0;
                    boolean found = false;
                    // The copy is one shorter and skips the first match. For [5, 7, 9] removing 7
                    // gives [5, 9]. The loop stops once the copy is full, so a match in the last
                    // slot is only caught by the check after the loop: removing 9 gives [5, 7],
                    // and for a single id [7] the result is empty.
                    long[] remaining = new long[wordIds.length - 1];

                    int source = 0;
                    while (source < wordIds.length && target < remaining.length) {
                        long current = wordIds[source];
                        if(current == wordId) {
                            target -= 1;
                            found = true;
                        } else {
                            remaining[target] = current;
                        }

                        source += 1;
                        target += 1;
                    }

                    // When the id is not present, wordIds is left unchanged.
                    if(found || wordIds[wordIds.length - 1] == wordId) {
                        wordIds = remaining;
                    }
                }

                buildWordList();
                startTest();
                // After restarting on the shortened list, the pager moves to the next remaining
                // card.
                skipToNextPage();
                return;
            }

            // Any other action rebuilds the list and restarts at the current position without
            // skipping.
            buildWordList();
            startTest();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 removes the window title; it must be requested before setContentView.
        this.getDelegate().requestWindowFeature(1);
        this.setContentView(R.layout.train_5);
        // Upper bound on cards counted by the main progress bar.
        this.maxWords = AppUtils.getMaxWordsInTest(this);
        this.topLayout = (RelativeLayout)this.findViewById(R.id.t5_rl_top);
        this.backgroundLayout = (LinearLayout)this.findViewById(R.id.t5_ll_fone);
        this.backgroundLayout2 = (LinearLayout)this.findViewById(R.id.t5_ll_fone_2);
        this.closeLayout = (LinearLayout)this.findViewById(R.id.t5_ll_close);
        // The close box: its click pauses and asks before quitting (TaskRunnable 19), and its tag
        // holds the paused state, 1 meaning paused.
        this.playPauseButton = this.closeLayout;
        this.mainProgress = (ProgressBar)this.findViewById(R.id.t5_pb_main);
        this.stepProgress = (ProgressBar)this.findViewById(R.id.t5_pb_step);
        LinearLayout backgroundLayout = (LinearLayout)this.findViewById(R.id.t5_ll_backgr);
        this.mainLayout = (LinearLayout)this.findViewById(R.id.t5_ll_main);
        this.pager = (ViewPagerMD)this.findViewById(R.id.t5_vp_main);
        this.audioManager = (AudioManager)this.getSystemService("audio");
        this.logger = new EventLogger(this);
        this.getAppComponent().getAppUtils().getClass();
        AppUtils.isNightModeEnabled(this);
        this.getAppComponent().getAppUtils().initAppSettings(this, true, getDatabase());
        this.applyTheme();
        Handler handler = new Handler();
        TaskRunnable sessionLoader = new TaskRunnable(19, this, savedInstanceState);
        // The session is loaded 50 ms later instead of inside onCreate, with savedInstanceState
        // passed along for restoring.
        handler.postDelayed(sessionLoader, 50);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing isStarted first makes any later showFinishDialog call a no-op.
        this.isStarted = false;
        cancelAutoAdvance();
        Dialog dialog = this.finishDialog;
        if(dialog != null) {
            dialog.dismiss();
            this.finishDialog = null;
        }

        this.sessionState = null;
        ArrayList entries = this.progressEntries;
        if(entries != null) {
            entries.clear();
        }

        int position = this.currentPosition;
        ViewPagerMD pagerLocal = this.pager;
        if(pagerLocal != null) {
            TrainPageAdapter pagerAdapter = (TrainPageAdapter)pagerLocal.mAdapter;
            if(pagerAdapter != null) {
                // release the pages around the current one
                int j = Math.max(position - 10, 0);
                int k = position + 10;
                int total = k > pagerAdapter.getCount() ? pagerAdapter.getCount() : k;
                while(j < total) {
                    CardPageView view = ((TrainFiveFragment)pagerAdapter.instantiateItem(this.pager, j)).viewHolder;
                    if(view != null) {
                        view.clearImages();
                    }

                    j += 1;
                }
            }
        }

        // Sets the paused tag and stops the page timer so no tick runs after destruction.
        this.pauseTest(this.playPauseButton);
        if(this.dictionaryId != null) {
            // getTestSession may build a session here just to release it; it cannot throw because
            // dictionaryId was checked.
            ChoiceClickListener session = this.getTestSession();
            ChoiceCallback controller = session.callback;
            if(controller != null) {
                controller.release();
            }

            session.callback = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key 4 is back, 24 volume up and 25 volume down.
        if(keyCode != 4) {
            if(keyCode != 24) {
                if(keyCode != 25) {
                    return super.onKeyDown(keyCode, event);
                }

                AudioManager manager = this.audioManager;
                if(manager != null) {
                    // Steps the music stream (3) down by one with the volume UI shown (flag 1),
                    // and consumes the key.
                    manager.adjustStreamVolume(3, -1, 1);
                }

                return true;
            }

            AudioManager manager = this.audioManager;
            if(manager != null) {
                // Steps the music stream up by one with the volume UI shown, and consumes the key.
                manager.adjustStreamVolume(3, 1, 1);
            }

            return true;
        }

        CardPageView fragment = this.getCurrentFragment();
        if(fragment != null) {
            int state = CardPageView.DEFAULT_MODE;
            // Back first lets the card scroll to its examples; only when it does not is the close
            // box clicked, which runs the same path as tapping close.
            if(fragment.scrollToExamples()) {
                return true;
            }
        }

        this.closeLayout.performClick();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        cancelAutoAdvance();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Handler mHandler = new Handler();
        Runnable viewLoader = new TrainerRunnable(this, 1);
        // The view refresh runs 51 ms after resume instead of synchronously.
        mHandler.postDelayed(viewLoader, 51);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is cleared after super, so it carries only the keys written below.
        outState.clear();
        Dialog infoDialog = this.infoDialog;
        if(infoDialog != null) {
            infoDialog.dismiss();
            this.infoDialog = null;
        }

        ViewPagerMD pagerLocal = pager;
        if(pagerLocal != null) {
            // The pager's live index is taken as the position to save, since the user may have
            // swiped.
            currentPosition = pagerLocal.mCurItem;
            outState.putInt("position", this.currentPosition);
        }

        outState.putInt("TIMER_NUM", this.timerValue);
        LinearLayout backButton = this.playPauseButton;
        // The pause tag is saved only when it is 1, so a missing key on restore means running.
        if(backButton != null && backButton.getTag() != null && this.playPauseButton.getTag().equals(1)) {
            outState.putInt("BTN_PLAY_PAUSE_TAG", (Integer)this.playPauseButton.getTag());
        }

        Dialog finishDialog = this.finishDialog;
        if(finishDialog != null && finishDialog.isShowing()) {
            outState.putBoolean("SHOW_FINISH_DIALOG", true);
        }

        BatchWriter bt = this.getDatabase().getBufferTable();
        // The card-progress rows of types 1, 2 and 3 are replaced on each save, so stale progress
        // is not mixed in.
        this.getDatabase().getBufferTable().deleteByType(1);
        this.getDatabase().getBufferTable().deleteByType(2);
        this.getDatabase().getBufferTable().deleteByType(3);
        ArrayList qs = this.progressEntries;
        if(qs != null && qs.size() > 0) {
            ArrayList corrects = new ArrayList();
            ArrayList incorrects = new ArrayList();
            ArrayList statuses = new ArrayList();
            int size = qs.size();
            // Each cached card writes three rows for its word id: a plain type-1 row, its mistakes
            // as type 2 and its status as type 3. All type-1 rows come first, then types 2 and 3,
            // so 2 cards give 6 rows in one insert.
            for(int i = 0; i < size; i++) {
                CardCache next = (CardCache)qs.get(i);
                long wordId = next.wordId;
                corrects.add(new CacheEntity(1, null, wordId));
                incorrects.add(new CacheEntity(2, next.mistakes, wordId));
                statuses.add(new CacheEntity(3, next.status, wordId));
            }

            corrects.addAll(incorrects);
            corrects.addAll(statuses);
            this.getDatabase().getBufferTable().insertAll(corrects);
        }

        // The session's word ids go to the type-4 rows, from where getWordIds reads them back.
        this.persistWords(this.wordIds, bt);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.isStarted = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        cancelAutoAdvance();
    }

    /**
     * Per-card reset: the main bar moves to the card index, the step bar goes back to 0 and the
     * countdown to stepLimit.
     */
    public final void setCurrentPage(int position, CardPageView view) {
        currentPosition = position;
        animateProgress(mainProgress, position);
        animateProgress(stepProgress, 0);
        timerValue = stepLimit;
        if(view != null) {
            Handler h = new Handler();
            ViewToggleRunnable resumeRunnable = new ViewToggleRunnable(3, view, false);
            // The ViewToggleRunnable is posted 200 ms later; the layout and hint refresh below
            // runs only when the page's views exist.
            h.postDelayed(resumeRunnable, 200);
            if(view.hasViews()) {
                view.showAnswerHint();
                ATrain5_1 activity = view.activity;
                activity.updatePlayButton(view.buttonRow);
                CardPageView.updateSoundSpinner(view);
                view.updateLayoutWeights();
                view.updateTextWeights();
                view.fitAllMaxLines();
            }
        }

        // The page timer starts 350 ms later; startTimer returns false and schedules nothing while
        // paused.
        startTimer(350);
    }

    /**
     * Runs the deferred study work for this dictionary before closing the activity.
     */
    public final void saveAndFinish() {
        StudyHelper studyHelper = getAppComponent().getStudyHelper();
        DatabaseManager databaseHelper = this.getDatabase();
        Dictionary entity = dictionaryId;
        studyHelper.getClass();
        StudyHelper.runDeferred(databaseHelper, entity);
        finish();
    }

    /**
     * Returns null when the pager is not bound yet, or for an index getFragmentAt rejects.
     */
    public final CardPageView getCurrentFragment() {
        ViewPagerMD pagerLocal = pager;
        CardPageView view = null;
        if(pagerLocal != null) {
            int position = pagerLocal.mCurItem;
            view = getFragmentAt(position);
        }

        return view;
    }

    /**
     * Created on first use and then reused for the life of the activity.
     */
    public final DatabaseManager getDatabase() {
        DatabaseManager dbManager = this.database;
        if(dbManager == null) {
            dbManager = new DatabaseManager(this);
        }

        this.database = dbManager;
        return dbManager;
    }

    /**
     * Returns 0 while no dictionary is set.
     */
    public final long getDictionaryId() {
        Dictionary2 dictVar = this.dictionaryId;
        long id = dictVar != null ? dictVar.id : 0;
        return id;
    }

    /**
     * Read-once: the type-4 rows are deleted right after they are read. Rows or values that are
     * null are skipped, so rows 12, null and 40 give {12, 40}; with no rows the result is null.
     */
    public final long[] getWordIds() {
        BatchWriter table = this.getDatabase().getBufferTable();
        this.getDatabase().getBufferTable();
        ArrayList qs = table.getByType(4);
        BatchWriter table2 = this.getDatabase().getBufferTable();
        this.getDatabase().getBufferTable();
        table2.deleteByType(4);
        if(qs != null && qs.size() > 0) {
            ArrayList actual = new ArrayList();
            int size = qs.size();
            for(int index = 0; index < size; index++) {
                CacheEntity value = (CacheEntity)qs.get(index);
                if(value != null) {
                    Long longValue = value.longValue;
                    if(longValue != null) {
                        actual.add(longValue);
                    }
                }
            }

            long[] ids = new long[actual.size()];
            for(int i = 0; i < actual.size(); i++) {
                Long id2 = (Long)actual.get(i);
                ids[i] = id2;
            }

            return ids;
        }

        return null;
    }

    /**
     * Looked up once and then cached in the field.
     */
    public final AppContext getAppComponent() {
        AppContext context = this.appComponent;
        if(context == null) {
            context = AppContext.get();
        }

        this.appComponent = context;
        return context;
    }

    /**
     * Indexes that are negative or not below the adapter count give null, as does a missing
     * adapter.
     */
    public final CardPageView getFragmentAt(int index) {
        TrainPageAdapter pagerLocal = (TrainPageAdapter)pager.mAdapter;
        if(pagerLocal != null && pagerLocal.getCount() > index && index >= 0) {
            return ((TrainFiveFragment)pagerLocal.instantiateItem(pager, index)).viewHolder;
        }

        return null;
    }
}
