/*
 * Runs one training session in which the learner sees a word's example sentences with that word
 * masked by underscores, along with optional images, tags and translations, and types the answer
 * into etAnswer. Word ids in wordIds are copied into wordIdList by resetWordList. showWord then
 * displays the entry at position, loading it through getCurrentWord, which caches the loaded word
 * in currentWord. showWord also rebuilds the example pairs, the image strip and the menus, and
 * opens the finish dialog once position passes the end of the list. Position, the visible dialogs
 * and the shown or hidden flags are written to the saved-state bundle. A seven-second timer runs
 * between onResume and onPause. Speech playback is stopped in onStop and released in onDestroy.
 */
package com.torrefen;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.media.n_2;

import app.items.IconSpinnerAdapter;
import app.exec.ExecutorHelper;
import app.cardview.CardViewBase;
import app.cardview.ScaledCardView;
import app.clicks.ClickCallback;
import app.dialogs.AppContext;
import app.dialogs.StudyHelper;
import app.db.DatabaseManager;
import app.core.DialogHelper;
import app.model.CardImageSource;
import app.model.Dictionary;
import app.model.Word;
import app.model.Word;
import app.ui.handlers.DelayedRunnable;
import app.ui.AudioCallback;
import app.ui.DispatchTask;
import app.ui.handlers.SpinnerSelectionListener;
import app.ui.handlers.DelayedTask;
import app.ui.handlers.Dimens;
import app.ui.OptionSelectListener;
import app.ui.handlers.TrainClickListener2;
import app.ui.handlers.TrainHeightAnimation;
import app.ui.handlers.TrainInputClickListener;
import app.ui.handlers.TrainTextSizeListener;
import app.ui.handlers.TrainUpdateRunnable;
import app.dialog.TimeDialog;
import app.util.AppUtils;

import com.torrefen.view.TextViewPartShow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.regex.Pattern;

public class ATrain8 extends Activity {

    public static final int DEFAULT_STATE = 0;

    public LinearLayout llFone, llAnswer, llPast, llClose, llProperty, btnWordHelp, llImages;
    public LinearLayout llClean, llWordMask, llSound, llSoundIcon;
    public RelativeLayout rlAnswer, rlMenu, rlBottom;
    public LinearLayout llImagesFew, llPropertyIcon;
    public TextView tvQuestionAddition, tvShowTranslationOfExamples, tvTranslationsShow, tvTranslations, tvExample;
    public TextViewPartShow tvTags;
    public FrameLayout flImages, flCleanPast;
    public SpinnerMDH spEdit, spSound;
    public EditText etAnswer, etAnswerInvisible;
    public ProgressBar pbMain;
    public ScrollView svExample;
    public Button btnDummy;
    public LinearLayout llQuestionAndTags;
    public TimeDialog finishDialog, messageDialog;

    /**
     * position indexes wordIdList and is the word currently trained. positionShowed is the
     * position last passed to showWord, and both are written to the saved-state bundle.
     */
    public int position, positionShowed;

    public boolean isStarted;
    public int pendingCount, hintLevel;
    public AudioManager audioManager;

    /**
     * wordIds is the source array of word ids. wordIdList is a boxed copy built from it by
     * resetWordList, and showWord and getCurrentWord read only the copy.
     */
    public long[] wordIds;
    public ArrayList wordIdList;
    public int startPosition;
    /**
     * translationShown outlives a single word: once translations are opened, showWord opens them
     * again without animation for every following word, and the flag is saved with the instance
     * state.
     */
    public boolean translationShown, answerShown;
    public int trainMode;
    public boolean showTags, questionShown = false, soundAnswer, showImages, learned;
    public int maxWords;
    public Dictionary dictionary;
    /**
     * Each element is a String[2] holding {example, translation}. The list is rebuilt for each
     * word and left null when the word has no example and no translation.
     */
    public ArrayList examples;
    /**
     * Heights of the two "show" links, recorded the first time each is collapsed with animation
     * and reused afterwards.
     */
    public int showExamplesHeight, showTranslationsHeight;
    public ExecutorHelper adHelper;
    public boolean adShowed, adShowedInTheEnd;

    /**
     * textLengthThreshold is kept by updateAnswerTextSize and examplesInterval is set by
     * scheduleAfterAnswer. imageSize is computed once, on the first word that has images, and then
     * kept.
     */
    public int textLengthThreshold, tickCount, examplesInterval, intervalCountdown, imageSize;
    /**
     * Cache owned by getCurrentWord and cleared by resetWordList, so the same word is not read
     * from the database again while position stays the same.
     */
    public Word currentWord;

    /**
     * timerHandler and timer are created together by startTimer and cleared together by stopTimer;
     * a non-null timer means the periodic task is scheduled.
     */
    public n_2 timerHandler;
    public Timer timer;
    /**
     * Tag list of the dictionary, loaded on the first word shown with tags and reused for the rest
     * of the activity.
     */
    public List dictionaryTags;
    public AppContext appContext;
    public DatabaseManager databaseManager;

    public ATrain8() {
        new Random();
    }

    /**
     * Resolved lazily from the static AppContext.get(), so it also works in attachBaseContext,
     * which runs before onCreate.
     */
    public final AppContext getAppContext() {
        if (appContext == null) appContext = AppContext.get();
        return appContext;
    }

    /**
     * Created on first use and kept, so every method of the activity shares one DatabaseManager.
     */
    public final DatabaseManager getDatabase() {
        if (databaseManager == null) databaseManager = new DatabaseManager(ATrain8.this);
        return databaseManager;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // The message dialog is dismissed and forgotten rather than restored; only the finish
        // dialog's visibility is saved, under SHOW_FINISH_DIALOG.
        if (messageDialog != null) messageDialog.dismiss();
        messageDialog = null;

        outState.putInt("position", position);
        outState.putInt("positionShowed", positionShowed);
        if (finishDialog != null && finishDialog.isShowing()) outState.putBoolean("SHOW_FINISH_DIALOG", true);
        // The id array is saved only when it is non-empty, and typed text only when there is some,
        // so those keys are absent from the bundle otherwise.
        if ((wordIds != null) && (wordIds.length > 0)) {
            outState.putLongArray("id", wordIds);
        }
        if ((etAnswer.getText() != null) && (etAnswer.getText().length() > 0)) {
            outState.putString("TEXT_NAME", etAnswer.getText().toString());
        }

        if (translationShown) outState.putBoolean("SHOW_TRANSLATION", true);


        // The two ad flags are saved only when an ad helper exists, keeping the bundle free of
        // them in sessions without ads.
        if (adHelper != null) {
            outState.putBoolean("AD_SHOWED", adShowed);
            outState.putBoolean("AD_SHOWED_IN_THE_END", adShowedInTheEnd);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.train_8);
        maxWords = AppUtils.getMaxWordsInTest(this);

        llFone = (LinearLayout) findViewById(R.id.t8_ll_fone);
        llAnswer = (LinearLayout) findViewById(R.id.t8_ll_answer);
        rlAnswer = (RelativeLayout) findViewById(R.id.t8_rl_answer);
        tvQuestionAddition = (TextView) findViewById(R.id.t8_tv_question_addition);
        llQuestionAndTags = (LinearLayout) findViewById(R.id.t8_ll_question_and_tags);
        llClose = (LinearLayout) findViewById(R.id.t8_ll_close);
        llProperty = (LinearLayout) findViewById(R.id.t8_ll_property);
        llPropertyIcon = (LinearLayout) findViewById(R.id.t8_ll_property_icon);
        btnDummy = new Button(this);
        btnWordHelp = (LinearLayout) findViewById(R.id.t8_btn_word_help);
        llClean = (LinearLayout) findViewById(R.id.t8_ll_clean);
        llPast = (LinearLayout) findViewById(R.id.t8_ll_past);
        etAnswer = (EditText) findViewById(R.id.t8_et_answer);
        etAnswerInvisible = (EditText) findViewById(R.id.t8_et_answer_invisible);
        tvTags = (TextViewPartShow) findViewById(R.id.t8_tv_tags);
        pbMain = (ProgressBar) findViewById(R.id.t8_pb_main);
        llWordMask = (LinearLayout) findViewById(R.id.t8_ll_word_mask);
        spSound = (SpinnerMDH) findViewById(R.id.t8_sp_sound);
        llSound = (LinearLayout) findViewById(R.id.t8_ll_sound);
        llSoundIcon = (LinearLayout) findViewById(R.id.t8_ll_sound_icon);
        tvExample = (TextView) findViewById(R.id.t8_tv_example);
        svExample = (ScrollView) findViewById(R.id.t8_sv_example);
        // Landscape uses the vertical image containers and portrait the horizontal ones.
        // showWord's later isLandscape branches assume the pair chosen here.
        if (isLandscape(false))
            flImages = (FrameLayout) findViewById(R.id.t8_sv_imagesV);
        else
            flImages = (FrameLayout) findViewById(R.id.t8_hsv_imagesH);
        llImagesFew = (LinearLayout) findViewById(R.id.t8_ll_images_few);
        if (isLandscape(false))
            llImages = (LinearLayout) findViewById(R.id.t8_ll_imagesV);
        else
            llImages = (LinearLayout) findViewById(R.id.t8_ll_imagesH);
        rlMenu = (RelativeLayout) findViewById(R.id.t8_rl_menu);
        LinearLayout llAd = (LinearLayout) findViewById(R.id.t8_ad);
        rlBottom = (RelativeLayout) findViewById(R.id.t8_rl_bottom);
        tvShowTranslationOfExamples = (TextView) findViewById(R.id.t8_tv_show_translation_of_examples);
        tvTranslationsShow = (TextView) findViewById(R.id.t8_tv_translations_show);
        tvTranslations = (TextView) findViewById(R.id.t8_tv_translations);
        LinearLayout llBackgr = (LinearLayout) findViewById(R.id.t8_ll_backgr);
        spEdit = (SpinnerMDH) findViewById(R.id.t8_sp_edit);
        flCleanPast = (FrameLayout) findViewById(R.id.t8_fl_clean_past);

        getAppContext().getAppUtils().isNightModeEnabled(ATrain8.this);

        // Settings are initialised before setupViews because the themed colours and Dimens values
        // read there depend on them.
        getAppContext().getAppUtils().initAppSettings(ATrain8.this, true, getDatabase());

        setupViews();

        // The remaining start-up, including whatever is done with savedInstanceState, runs in
        // TaskRunnable 50 ms later rather than inline in onCreate.
        new Handler().postDelayed(new app.tasks.TaskRunnable(20, ATrain8.this, savedInstanceState), 50);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result carrying both the "id" and "name" extras is handled; "name"
        // holds an action code, and both values must be at least 1.
        if (data == null || resultCode != RESULT_OK || !data.hasExtra("id") || !data.hasExtra("name")) return;

        int action = data.getIntExtra("name", 0);
        long id = data.getLongExtra("id", 0);
        if (id < 1 || action < 1) return;

        // Action 2 removes the id from wordIds. With {5,7,9} and id 7, the loop copies 5, steps
        // dst back on 7 and sets found, then copies 9, giving {5,9}. With id 9 it copies 5 and 7,
        // stops when dst reaches 2, and the last-element check accepts {5,7}. An absent id leaves
        // the array unchanged.
        if (action == 2) {
            // remove the deleted word from the list of ids
            if (wordIds != null && wordIds.length >= 1) {
                int newLength = wordIds.length - 1;
                long[] newIds = new long[newLength];
                boolean found = false;
                int src = 0, dst = 0;
                while (src < wordIds.length && dst < newLength) {
                    long wordId = wordIds[src];
                    if (wordId == id) {
                        dst--;
                        found = true;
                    } else {
                        newIds[dst] = wordId;
                    }
                    src++;
                    dst++;
                }
                if (found || wordIds[wordIds.length - 1] == id) wordIds = newIds;
            }
        }

        // Any accepted result rebuilds wordIdList and redraws the word at the current position
        // with no ad.
        resetWordList();
        showWord(false);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The locale-adjusted context must be installed before the base context is attached, which
        // is why this goes through the lazy getAppContext.
        super.attachBaseContext(getAppContext().getAppUtils().applyLocaleContext(newBase));
    }

    public final void setupViews() {
        // Sizes passed to setTextSizeIfPositive for the question, tags and example text, and for
        // the smaller link and translation text.
        Integer smallTextSize = 15;
        Integer normalTextSize = 16;

        getAppContext().getAppUtils().isNightModeEnabled(ATrain8.this);

        Window window = getWindow();
        if (window != null) {
            // The system UI flags and status bar colour are applied only when a window is
            // available.
            AppUtils.setSystemUiFlags(window);
            window.setStatusBarColor(AppUtils.getThemedColorValue(ATrain8.this, AppUtils.getThemedColorId(R.color.color_10)));
        }
        AppUtils.setWhiteBackground(llFone);
        org.apache.xmlbeans.impl.values.a_2.s(R.color.color_10, getResources(), llFone);
        svExample.setBackgroundColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));

        // Close and settings icons are set as background drawables of their LinearLayouts, which
        // act as the buttons.
        llClose.setBackgroundDrawable(getAppContext().getAppUtils().getDrawableCompat(ATrain8.this, R.drawable.ic_menu_cancel_black));
        llPropertyIcon.setBackgroundDrawable(getAppContext().getAppUtils().getDrawableCompat(ATrain8.this, R.drawable.ic_menu_settings_1));

        llProperty.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.s_stroke_blue));
        llSound.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.s_stroke_blue));

        spSound.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
        spEdit.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));

        // Colours the answer row and its paste and clean controls together, so they keep matching
        // the current theme.
        getAppContext().getAppUtils().applyInputViewColors(ATrain8.this, llAnswer, rlAnswer, etAnswer, llPast, llClean, 1);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), tvTranslationsShow);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, getResources(), tvExample);

        // The progress drawable is tinted with SRC_IN, so only its own shape takes the themed
        // colour.
        pbMain.getProgressDrawable().setColorFilter(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)), PorterDuff.Mode.SRC_IN);

        initSoundMenu();

        getAppContext().getAppUtils().setTextSizeIfPositive(tvQuestionAddition, normalTextSize);
        getAppContext().getAppUtils().setTextSizeIfPositive(tvTags, normalTextSize);
        getAppContext().getAppUtils().setTextSizeIfPositive(tvExample, normalTextSize);
        getAppContext().getAppUtils().setTextSizeIfPositive(tvShowTranslationOfExamples, smallTextSize);
        getAppContext().getAppUtils().setTextSizeIfPositive(tvTranslations, smallTextSize);
        getAppContext().getAppUtils().setTextSizeIfPositive(tvTranslationsShow, smallTextSize);
        // 20 is the large end of the 15–20 range that updateAnswerTextSize animates between, so
        // the field starts in its large state.
        etAnswer.setTextSize(20.0F);
    }

    public final void initSoundMenu() {

        // Per-dictionary, per-mode setting; it must be read before the icon array below is built.
        soundAnswer = getAppContext().getAppUtils().isSoundAnswerTrain(ATrain8.this, getDictionaryId(), trainMode, true);

        // One-element array so the selection listener and the runnable posted below share one
        // mutable flag; it starts true.
        final boolean[] blocked = new boolean[1];
        blocked[0] = true;
        Object icSound = getAppContext().getAppUtils().getDrawableCompat(ATrain8.this, R.drawable.ic_menu_sound);
        int icSoundOff = AppUtils.getThemedDrawableId(R.drawable.ic_menu_sound_1);
        Drawable icSettings = appContext.getAppUtils().getDrawableCompat(ATrain8.this, R.drawable.ic_menu_settings_3);

        String[] textsS = new String[]{getString(R.string.answer),
                getString(R.string.voice_settings)};

        // When sound is off the icon is a boxed resource id, and when on it is a Drawable, so the
        // adapter receives mixed element types.
        Object[] icons = new Object[]{
                !soundAnswer ? Integer.valueOf(icSoundOff) : icSound,
                icSettings
        };

        IconSpinnerAdapter adapter = new IconSpinnerAdapter(ATrain8.this,
                textsS,
                icons, getAppContext());
        adapter.backgroundColor = R.color.color_10;
        adapter.paddingStart = Dimens.paddingLarge;
        adapter.paddingEnd = Dimens.paddingMedium;

        spSound.setAdapter(adapter);
        // The spinner cannot be opened directly; taps go to llSound, whose TrainClickListener2
        // handles them.
        spSound.setClickable(false);
        spSound.setEnabled(false);

        spSound.itemSelectedListener = new OptionSelectListener(6, ATrain8.this, blocked);

        llSound.setOnClickListener(new TrainClickListener2(ATrain8.this, 2));

        spSound.post(new DelayedRunnable(blocked, 2));

        // The toolbar icon shows the same on or off state as the first spinner item.
        if (!soundAnswer)
            llSoundIcon.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.ic_menu_sound_1));
        else {
            llSoundIcon.setBackgroundDrawable(getAppContext().getAppUtils().getDrawableCompat(ATrain8.this, R.drawable.ic_menu_sound));
        }

    }

    public final void resetWordList() {

        // Requires wordIds to be non-null. Boxing into Long[] is needed because Arrays.asList on a
        // long[] would give a one-element list holding the array itself.
        Long[] arCopy = new Long[wordIds.length];
        for (int i = 0; i < wordIds.length; i++) arCopy[i] = wordIds[i];
        wordIdList = new ArrayList(Arrays.asList(arCopy));

        // Drops the cache so the next getCurrentWord reads from the database again, since the ids
        // may have changed.
        currentWord = null;

    }

    public final void showWord(final boolean canShowAd) {

        positionShowed = position;

        // The menu row is hidden on screens less than five button heights tall.
        if (Dimens.screenHeight < Dimens.buttonSize * 5) rlMenu.setVisibility(View.GONE);

        // An empty list is rebuilt from wordIds. If fewer than two words remain, a message is
        // shown whose button runs TrainInputClickListener code 0, and no word is displayed.
        if (wordIdList == null || wordIdList.isEmpty()) {
            resetWordList();

            Button tmp = new Button(ATrain8.this);
            tmp.setOnClickListener(new TrainInputClickListener(ATrain8.this, 0));

            if (wordIdList == null || wordIdList.size() < 2) {
                messageDialog = getAppContext().getDialogs().showMessage(ATrain8.this, R.string.too_few_words_for_the_test, tmp);
                messageDialog.setCanceledOnTouchOutside(false);
                messageDialog = null;
                getAppContext().pendingDialog = null;
                return;
            }
        }


        // The bar is scaled by 100 so the animation runs smoothly. With 20 words and maxWords 10,
        // the max is 1000 and position 3 animates to 300.
        final int maxSize = Math.min(wordIdList.size(), maxWords);
        pbMain.setMax(maxSize * 100);


        final int posCurr = position;
        // The tag holds the target position, so repeated calls for the same position do not
        // restart a running animation.
        if (pbMain.getProgress() != posCurr && (pbMain.getTag() == null || !pbMain.getTag().equals(posCurr))) {
            pbMain.setTag(posCurr);
            ObjectAnimator animation = ObjectAnimator.ofInt(pbMain, "progress", pbMain.getProgress(), posCurr * 100);
            animation.setDuration(500);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        }

        // The midpoint exists only for lists over 30: 40 words give 20. With 30 or fewer,
        // Integer.MAX_VALUE is never equal to position.
        final int halfSize = wordIdList.size() > 30 ? wordIdList.size() / 2 : Integer.MAX_VALUE;


        if (position == halfSize && adHelper != null && adShowed == false) {
            adShowed = true;
        }


        // Running past the last index ends the round by opening the finish dialog.
        if (position >= wordIdList.size()) {
            showFinishDialog(true);
            return;
        }

        Word w = getCurrentWord();

        // A missing word or nameless word advances position and recurses with the same canShowAd,
        // so every unreadable id in a row costs one recursion level.
        if (w == null || w.name == null) {
            position++;
            showWord(canShowAd);
            return;
        } else learned = w.closed;

        // The word is marked as trained as soon as it is displayed, before any answer is given.
        getDatabase().getMetaTable().markTrained(w);

        tvQuestionAddition.setText(null);
        tvQuestionAddition.setAlpha(0);


        examples = null;
        // When examples are disabled globally, examples stays null and getExamplesText returns "",
        // so the word is shown with empty example text.
        if (Dimens.showExamples) {

            String translationsText = getAppContext().getAppUtils().getTrimmedText(w.exampleTranslation);
            String examplesText = getAppContext().getAppUtils().getTrimmedText(w.example);
            List translationsList = null, examplesList = null;
            if (translationsText != null)
                translationsList = getAppContext().getAppUtils().splitTrimmed(translationsText, "#");
            if (examplesText != null)
                examplesList = getAppContext().getAppUtils().splitTrimmed(examplesText, "#");

            // Example i is paired with translation i, and the count is the longer list. Three
            // examples and one translation give {e0,t0}, {e1,null}, {e2,null}.
            if ((translationsList != null && translationsList.size() > 0) || (examplesList != null && examplesList.size() > 0)) {
                examples = new ArrayList();

                int count = 0;
                if (translationsList != null) count = translationsList.size();
                if (examplesList != null && count < examplesList.size())
                    count = examplesList.size();

                for (int i = 0; i < count; i++) {
                    String[] tmp = new String[]{
                            examplesList != null && examplesList.size() > i ? (String) examplesList.get(i) : null,
                            translationsList != null && translationsList.size() > i ? (String) translationsList.get(i) : null
                    };
                    examples.add(tmp);
                }

                // The shuffle moves whole pairs, so each translation stays with its own example.
                long seed = System.nanoTime();
                Collections.shuffle(examples, new Random(seed));
            }
        }

        String stringAddition = getExamplesText();

        // null means pairs exist but every trimmed part is empty; the word is skipped and
        // positionShowed moves with position. An empty string ("") does not skip.
        if (stringAddition == null) {
            positionShowed = ++position;
            showWord(false);
            return;
        }

        // When translations were already opened they are shown again at once. Otherwise the
        // collapsed link is restored to its default height.
        if (translationShown) {
            showTranslations(false);
        } else {
            tvTranslationsShow.setVisibility(View.VISIBLE);
            tvTranslations.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = tvTranslationsShow.getLayoutParams();
            layoutParams.height = Dimens.translationsShowHeight;
            tvTranslationsShow.setLayoutParams(layoutParams);
        }

        // A height recorded by an earlier animated collapse takes precedence over the default.
        if (showTranslationsHeight > 0) tvTranslationsShow.getLayoutParams().height = showTranslationsHeight;

        // the answer word in the examples is masked by underscores
        final String qWithAnswer;
        {
            // The mask is one underscore per letter, capped at 10: "apple" becomes "_____" and a
            // 14-letter word becomes ten underscores. The pattern is case-insensitive and quoted,
            // so regex characters in the word match literally.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < w.name.length() && i < 10; i++) stringBuilder.append("_");
            qWithAnswer = stringAddition.replaceAll("(?i)" + Pattern.quote(w.name), stringBuilder.toString());
        }

        List<CardImageSource> ar2 = null;

        if (Dimens.showImages) {
            // Images are loaded only when both the global switch and the per-training showImages
            // are on. showImages holds the value read by the previous initEditMenu call.
            if (showImages) ar2 = getDatabase().getStreamTable().getByWordId(w.id);
        }

        if (llImagesFew != null) {
            // Every child is cast to ScaledCardView, and each card's image is cleared before the
            // views are removed below.
            for (int i = 0; i < llImagesFew.getChildCount(); i++) {
                CardViewBase cv = (ScaledCardView) llImagesFew.getChildAt(i);
                if (cv != null) cv.clearImage();
            }
        }

        if (llImages != null) {
            for (int i = 0; i < llImages.getChildCount(); i++) {
                CardViewBase cv = (ScaledCardView) llImages.getChildAt(i);
                if (cv != null) cv.clearImage();
            }
        }

        // Both containers are emptied, made transparent and hidden for every word; only the one
        // chosen below is faded back in.
        llImages.removeAllViews();
        flImages.setAlpha(0);
        llImagesFew.removeAllViews();
        llImagesFew.setAlpha(0);
        llImagesFew.setVisibility(View.GONE);
        flImages.setVisibility(View.GONE);

        float weightT = 1f;

        if (ar2 != null && ar2.size() > 0) {

            // Computed once: rlBottom's height minus paddings and three button heights, clamped
            // between minImageSize and three button heights. For example 600 − 8 − 16 − 8 − 288 =
            // 280 is kept. Before layout the height reads 0, so the minimum is used.
            if (imageSize <= 0) {

                imageSize = rlBottom.getHeight()
                        - tvShowTranslationOfExamples.getPaddingBottom()
                        - Dimens.paddingMedium
                        - tvShowTranslationOfExamples.getPaddingTop()
                        - Dimens.buttonSize * 3;
                imageSize = Math.max(imageSize, Dimens.minImageSize);
                imageSize = Math.min(imageSize, Dimens.buttonSize * 3);

            }

            int size = imageSize;

            // The total strip width is estimated with the portrait size, before the landscape
            // override below.
            int maxSizeTmp = ar2.size() * size - Dimens.marginImages;

            if (isLandscape(false)) {
                size = Dimens.buttonSize - Dimens.paddingSmall;
            }

            // In landscape a single image goes to llImagesFew and several go to llImages. In
            // portrait, four 200-px cards need 800 − margin, which exceeds a 720-px screen minus
            // margin, so the scrolling llImages is used.
            ViewGroup container;
            if (isLandscape(false)) {
                if (ar2.size() < 2) container = llImagesFew;
                else
                    container = llImages;
            } else {
                if (maxSizeTmp > Dimens.screenWidth - Dimens.marginImages) {
                    container = llImages;
                } else {
                    container = llImagesFew;

                }
            }


            // Images are shuffled on every display, so their order is not a hint.
            long seed = System.nanoTime();
            Collections.shuffle(ar2, new Random(seed));

            for (CardImageSource ci : ar2) {
                ScaledCardView v = new ScaledCardView(ATrain8.this, getAppContext(), ci, size);
                container.addView(v, size, size);
                // Each card forwards its own CardImageSource to ClickCallback code 13.
                v.setOnClickListener(new ClickCallback(13, ATrain8.this, ci));
            }

            // Only the chosen container fades in, after 250 ms and over 350 ms.
            if (container == llImagesFew) {
                llImagesFew.setVisibility(View.VISIBLE);
                llImagesFew.clearAnimation();
                llImagesFew.animate()
                        .alpha(1)
                        .setStartDelay(250)
                        .setDuration(350)
                        .setListener(null);
            } else {
                flImages.setVisibility(View.VISIBLE);
                flImages.clearAnimation();
                flImages.animate()
                        .alpha(1)
                        .setStartDelay(250)
                        .setDuration(350)
                        .setListener(null);
            }


            // Landscape sizes the width of the column and portrait the height of the strip, both
            // to the card size; the frame gets an extra paddingSmall in landscape.
            ViewGroup.LayoutParams imagesLayoutParams = flImages.getLayoutParams();
            ViewGroup.LayoutParams viewLayoutParams = llImagesFew.getLayoutParams();

            if (isLandscape(false)) {

                imagesLayoutParams.width = Dimens.paddingSmall + size;
                viewLayoutParams.width = size;

            } else {
                imagesLayoutParams.height = size;
                viewLayoutParams.height = size;
            }

            flImages.setLayoutParams(imagesLayoutParams);
            llImagesFew.setLayoutParams(viewLayoutParams);

            // In landscape the answer row's left margin is set to 0 whether or not images are
            // shown.
            if (isLandscape(false)) {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llAnswer.getLayoutParams();
                getAppContext().getAppUtils().setMargins(lp, 0, lp.topMargin, lp.rightMargin, lp.bottomMargin);
                llAnswer.setLayoutParams(lp);
            }

        } else {
            if (isLandscape(false)) {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llAnswer.getLayoutParams();
                getAppContext().getAppUtils().setMargins(lp, 0, lp.topMargin, lp.rightMargin, lp.bottomMargin);
                llAnswer.setLayoutParams(lp);

            }

        }

        int alignDH;
        float weightDH;
        // Without tags the question fills its row (weight 1, centred). With tags, question and
        // tags split it 0.5 and 0.5, and the question sits at the bottom.
        if (!showTags) {
            alignDH = Gravity.START | Gravity.CENTER_VERTICAL;
            weightDH = 0f;
        } else {
            weightT = 0.5f;
            alignDH = Gravity.START | Gravity.BOTTOM;
            weightDH = 0.5f;
        }
        tvQuestionAddition.setGravity(alignDH);
        tvTags.setGravity(Gravity.START | Gravity.TOP);
        ((LinearLayout.LayoutParams) tvQuestionAddition.getLayoutParams()).weight = weightT;
        ((LinearLayout.LayoutParams) tvTags.getLayoutParams()).weight = weightDH;

        // The question block is made transparent here and revealed by TrainUpdateRunnable code 1
        // after 200 ms.
        llQuestionAndTags.clearAnimation();
        llQuestionAndTags.setAlpha(0);
        new Handler().postDelayed(new TrainUpdateRunnable(ATrain8.this, 1), 200);


        if (showTags) {
            StudyHelper helper = getAppContext().getStudyHelper();
            String[] wordTags = w.getTagIds();
            // Tag names come from the dictionary's tag table, loaded once; the word only holds tag
            // ids.
            if (dictionaryTags == null) dictionaryTags = getDatabase().getCountTable().getByDictionary(getDictionaryId());
            String tags = helper.tagsToString(wordTags, dictionaryTags);
            tvTags.showText(tags, false);
        } else {
            tvTags.showText(null, false);
        }

        // The example text shown is the masked text, so the answer never appears on screen.
        tvExample.setText(getAppContext().getStudyHelper().normalize(qWithAnswer, true, true));

        questionShown = true;

        // With canShowAd, TrainUpdateRunnable code 2 runs after 500 ms; otherwise the edit menu is
        // rebuilt at once.
        if (canShowAd) {
            new Handler().postDelayed(new TrainUpdateRunnable(ATrain8.this, 2), 500);
        } else {
            this.initEditMenu();
        }

        // Has no effect when the timer is already running.
        startTimer();

    }

    public final void initEditMenu() {

        // Settings are reread each time. showWord uses the values from the previous call, so a
        // change shows up on the next word.
        showImages = getAppContext().getAppUtils().isShowImagesInTrain(ATrain8.this, getDictionaryId(), trainMode, false);
        showTags = getAppContext().getAppUtils().isTitleVisible(ATrain8.this, getDictionaryId(), trainMode);

        final boolean[] blocked = new boolean[]{true};

        Drawable icEdit = getAppContext().getAppUtils().getDrawableCompat(ATrain8.this, R.drawable.ic_menu_pencil_1);
        Object icImagesOn = getAppContext().getAppUtils().getDrawableCompat(ATrain8.this, R.drawable.ic_menu_checkbox_4);
        Object icLearnedOn = getAppContext().getAppUtils().getDrawableCompat(ATrain8.this, R.drawable.ic_menu_checkbox_6);
        Drawable icNight = getAppContext().getAppUtils().getTintedDrawable(R.drawable.ic_menu_moon,
                Dimens.nightMode ? R.color.white1 : R.color.image2, ATrain8.this);
        int icLearnedOff = AppUtils.getThemedDrawableId(R.drawable.ic_menu_checkbox_5);
        int icImagesOff = AppUtils.getThemedDrawableId(R.drawable.ic_menu_checkbox_3);
        Drawable icTags = getAppContext().getAppUtils().getTintedDrawable(R.drawable.sh_hash,
                AppUtils.getThemedColorId(showTags ? R.color.color_7 : R.color.color_21), ATrain8.this);

        ArrayList texts = new ArrayList();
        ArrayList icons = new ArrayList();
        texts.add(getString(R.string.edit_word));
        icons.add(icEdit);
        texts.add(getString(R.string.learned2));
        // Uses the learned flag set by showWord from the word's closed field.
        icons.add(!learned ? Integer.valueOf(icLearnedOff) : icLearnedOn);

        // menu positions depend on whether the images item is present
        int imagesPos = 2;
        int tagsPos;
        // Item order is edit 0, learned 1, then images 2, tags 3, night 4 when images are offered.
        // Without images it is tags 2, night 3, and imagesPos is -1.
        if (Dimens.showImages) {
            texts.add(getString(R.string.show_images));
            icons.add(!showImages ? Integer.valueOf(icImagesOff) : icImagesOn);
            tagsPos = 3;
        } else {
            tagsPos = 2;
            imagesPos = -1;
        }
        int nightPos = tagsPos + 1;
        texts.add(getString(R.string.show_tags));
        icons.add(icTags);
        texts.add(getString(R.string.night_mode));
        icons.add(icNight);

        IconSpinnerAdapter adapter = new IconSpinnerAdapter(ATrain8.this,
                (String[]) texts.toArray(new String[texts.size()]),
                icons.toArray(), getAppContext());
        adapter.backgroundColor = R.color.color_10;
        adapter.paddingStart = Dimens.paddingSmall;
        adapter.paddingEnd = Dimens.paddingMedium;

        spEdit.setAdapter(adapter);
        // The listener receives the computed positions so it can map a selected index to its
        // action; -1 means the images item is absent.
        spEdit.itemSelectedListener = new SpinnerSelectionListener(ATrain8.this, blocked, imagesPos, nightPos, tagsPos, 1);
        llProperty.setOnClickListener(new TrainClickListener2(ATrain8.this, 0));
        spEdit.post(new DelayedRunnable(blocked, 1));
    }

    public final void showTranslations(final boolean animated) {

        // Acts only while the translations are hidden, so repeated taps do nothing.
        if (tvTranslations.getVisibility() != View.VISIBLE) {

            hideKeyboard();

            // The flag is set before the word lookup, so it stays set even when no word can be
            // loaded.
            translationShown = true;

            final Word w = getCurrentWord();
            if (w != null) {

                String str = w.translation;

                // '#'-separated translations are joined according to Dimens.translationCompact,
                // and the additional translations get the same treatment.
                if (str != null && !str.isEmpty()) {
                    str = getAppContext().getAppUtils().joinHashSeparated(str, Dimens.translationCompact);
                }
                String additional;
                if (Dimens.showAdditionTranslations) {
                    additional = w.translationAddition;

                    if (additional != null && !additional.isEmpty()) {
                        additional = getAppContext().getAppUtils().joinHashSeparated(additional, Dimens.translationCompact);
                    }
                } else {
                    additional = null;
                }

                // The additional part is used only when it is non-empty and str is non-null;
                // otherwise str is shown alone.
                String text = str != null && additional != null && !additional.isEmpty()
                        ? org.apache.xmlbeans.impl.values.a_2.p(str, ", ", additional)
                        : str;

                tvTranslations.setText(text);
                tvTranslations.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = tvTranslationsShow.getLayoutParams();

                // Without animation the link collapses to height 0 and is hidden at once.
                if (animated == false) {
                    layoutParams.height = 0;
                    tvTranslationsShow.setLayoutParams(layoutParams);

                    tvTranslationsShow.setVisibility(View.GONE);
                } else {

                    int maxHeight = showTranslationsHeight > 0 ? showTranslationsHeight : layoutParams.height > 0 ? layoutParams.height : tvTranslationsShow.getHeight();
                    showTranslationsHeight = maxHeight;

                    Animation anim = new TrainHeightAnimation(ATrain8.this, layoutParams, 0);
                    anim.setDuration(300);
                    tvTranslationsShow.startAnimation(anim);
                }

            }

        }

    }

    public final void startTimer() {
        // Calling this again while running does nothing. DispatchTask code 14 first runs after 7 s
        // and then every 7 s, on java.util.Timer's own background thread.
        if (timer != null) return;

        timerHandler = new n_2(new AudioCallback(8, ATrain8.this));
        timer = new Timer();
        timer.schedule(new DispatchTask(14, ATrain8.this), 7000, 7000);
    }

    public final void stopTimer() {
        // Clearing both fields lets the next startTimer, posted from onResume, create a fresh
        // Timer.
        if (timer != null) timer.cancel();
        timer = null;
        timerHandler = null;
    }

    public final void showExamples(final boolean animated) {

        hideKeyboard();

        String text = getExamplesText();
        // An empty string still passes this check; masking it has no effect and the text is
        // cleared.
        if (text != null) {

            String answer = null;

            Word ww = getCurrentWord();
            if (ww != null) answer = ww.name;

            if (answer != null) {
                // Same masking as in showWord: at most ten underscores, matched without regard to
                // case.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < answer.length() && i < 10; i++) stringBuilder.append("_");
                String hidden = text.replaceAll("(?i)".concat(Pattern.quote(answer)), stringBuilder.toString());

                tvExample.setText(getAppContext().getStudyHelper().normalize(hidden, true, true));

                ViewGroup.LayoutParams layoutParams = tvShowTranslationOfExamples.getLayoutParams();

                // Same collapse logic as showTranslations, but for the example-translation link
                // and its own cached height.
                if (animated == false) {

                    layoutParams.height = 0;
                    tvShowTranslationOfExamples.setLayoutParams(layoutParams);

                    tvShowTranslationOfExamples.setVisibility(View.GONE);

                } else {

                    int maxHeight = showExamplesHeight > 0 ? showExamplesHeight : layoutParams.height > 0 ? layoutParams.height : tvShowTranslationOfExamples.getHeight();
                    showExamplesHeight = maxHeight;

                    Animation anim = new TrainHeightAnimation(ATrain8.this, layoutParams, 1);
                    anim.setDuration(300);
                    tvShowTranslationOfExamples.startAnimation(anim);

                }
            }

        }


    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the answer field's window token, so it works whichever view currently has focus.
        if (imm != null)
            imm.hideSoftInputFromWindow(etAnswer.getWindowToken(), 0);
    }

    public final void showKeyboard() {

        // Focus moves from the hidden field to the visible one before the keyboard is requested;
        // SHOW_IMPLICIT needs a focused target.
        etAnswerInvisible.clearFocus();
        etAnswer.requestFocus();
        etAnswer.setCursorVisible(true);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(etAnswer, InputMethodManager.SHOW_IMPLICIT);
    }

    public final boolean isLandscape(boolean can_qwery_landscape_to_portrait) {

        // On very small screens, where even the longer side is under five buttons plus a margin, a
        // portrait-only resource forces portrait. The orientation is locked only when the argument
        // is true, and false is returned either way.
        if (Math.max(Dimens.screenHeight, Dimens.screenWidth) < Dimens.buttonSize * 5 + Dimens.marginLarge) {
            if (getResources().getBoolean(R.bool.portrait_only)) {
                if (can_qwery_landscape_to_portrait) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return false;
            }
        }

        return getResources().getBoolean(R.bool.is_landscape);

    }

    public final Word getCurrentWord() {

        // Snapshot of position; the cache is written only if position has not changed during the
        // database lookup.
        final int tmpPosition = position;

        if (wordIdList == null || wordIdList.isEmpty() || tmpPosition < 0 || tmpPosition >= wordIdList.size())
            return null;

        final Long tmpWId = (Long) wordIdList.get(tmpPosition);
        if (tmpWId == null) return null;

        // The cache is reused only when it holds the same word id as the slot being read.
        if (tmpPosition == position && currentWord != null && currentWord.id == tmpWId.longValue())
            return currentWord;

        Word w = getDatabase().getMetaTable().findById(tmpWId);

        if (tmpPosition == position)
            currentWord = w;

        return w;
    }


    /**
     * Limits lines to what fits. A 200 px view with 10 px padding top and bottom and 45 px lines
     * gets 180 / 45 = 4 lines.
     */
    public static void fitMaxLines(final TextView view) {

        int height = Math.max(view.getHeight(), 0);
        // Falls back to the layout height when the view has not been measured yet.
        if (height < 1) height = view.getLayoutParams().height;

        if (height > 0 && view.getLineHeight() > 0) {
            if (view.getPaddingTop() > 0) height = height - view.getPaddingTop();
            if (view.getPaddingBottom() > 0) height = height - view.getPaddingBottom();
            int maxLine = height / view.getLineHeight();
            if (maxLine > 0) view.setMaxLines(maxLine);
        }

    }

    public final void scheduleAfterAnswer() {
        String text = "";
        if (etAnswer.getText() != null) text = etAnswer.getText().toString();

        // longer answers stay on screen longer
        int delay;
        // The delay grows by 500 ms for every 10 characters: 15 characters wait 3.8 s and 45
        // characters wait 5.3 s.
        if (text.length() < 20)
            delay = 3800;
        else if (text.length() < 30)
            delay = 4300;
        else if (text.length() < 40)
            delay = 4800;
        else if (text.length() < 50)
            delay = 5300;
        else
            delay = 5800;

        // Integer division: 3800 and 4300 give 2, and 4800 and above give 1.
        examplesInterval = 9000 / delay;

        // TrainUpdateRunnable code 0 runs once the delay has passed.
        new Handler().postDelayed(new TrainUpdateRunnable(ATrain8.this, 0), delay);

    }

    public final String getExamplesText() {

        // Returns "" when there are no pairs and null when pairs exist but are all blank; showWord
        // treats these two cases differently.
        if (examples == null || examples.size() == 0) return "";

        StringBuilder stringBuilder = new StringBuilder();
        String str1, str2;

        for (Object str : examples) {

            String[] strings = (String[]) str;

            str1 = null;
            if (strings != null && strings.length > 0) str1 = strings[0];
            if (str1 != null) str1 = str1.trim();
            else str1 = "";

            str2 = null;
            if (strings != null && strings.length > 1) str2 = strings[1];
            if (str2 != null) str2 = str2.trim();
            else str2 = "";


            if (stringBuilder.length() > 0) stringBuilder.append("\n");
            stringBuilder.append(str1);

            if (str2.length() > 0) {
                if (str1.length() > 0) stringBuilder.append(" - ");
                stringBuilder.append(str2);
            }


        }

        return stringBuilder.length() > 0 ? stringBuilder.toString() : null;

    }

    public final long getDictionaryId() {
        // Returns 0 when no dictionary is set; settings lookups use that id.
        return dictionary != null ? dictionary.id : 0;
    }

    /**
     * Builds accepted spellings. "Ice-cream cone!" gives "ice-cream cone!", then "icecream cone"
     * with punctuation removed, then "icecreamcone" with spaces also removed, then
     * "ice-creamcone!" with only spaces removed. Duplicates and empty results are skipped, and
     * null or empty input returns null.
     */
    public static ArrayList getAnswerVariants(String word) {

        if (word == null || word.length() == 0) return null;

        word = word.toLowerCase();

        ArrayList list = new ArrayList();
        list.add(word);

        boolean hasSpace = word.contains(" ");
        String tmpS = word;

        // \p{P} removes all Unicode punctuation, including hyphens, quotes and brackets.
        tmpS = tmpS.replaceAll("\\p{P}", "");

        if (tmpS.length() > 0 && list.contains(tmpS) == false)
            list.add(tmpS);

        if (hasSpace) {

            tmpS = tmpS.replaceAll(" ", "");
            if (tmpS.length() > 0 && list.contains(tmpS) == false)
                list.add(tmpS);

        }

        // This variant starts again from the lowercased word, so punctuation is kept and only
        // spaces are removed.
        if (hasSpace) {

            tmpS = word.replaceAll(" ", "");
            if (tmpS.length() > 0 && list.contains(tmpS) == false)
                list.add(tmpS);

        }

        return list;

    }

    public final void updateAnswerTextSize() {

        if (etAnswer == null || etAnswer.getText() == null) return;

        boolean isBigText = false;

        // The large size is considered only while the text fits on one line.
        if (etAnswer.getLineCount() < 2) isBigText = true;


        if (isBigText && etAnswer.getLayout() != null) {

            // Even a single line counts as large only if more than Dimens.minTextGap of free width
            // remains after it.
            float tmp = etAnswer.getLayout().getWidth() - etAnswer.getLayout().getLineWidth(0);
            if (tmp > Dimens.minTextGap) isBigText = true;
            else isBigText = false;

        }

        if (isBigText) {
            // llAnswer's tag records the current state, 1 for large and 0 for small, so each
            // animation starts only on a change.
            if (llAnswer.getTag() == null || !llAnswer.getTag().equals(1)) {
                // Growing back is allowed only once the text is no longer than the length recorded
                // when it shrank; this gap keeps the size from flickering.
                if (etAnswer.getText().length() <= textLengthThreshold) {

                    textLengthThreshold = 0;
                    ValueAnimator anim = ValueAnimator.ofFloat(15, 20);
                    anim.setDuration(100);
                    anim.addUpdateListener(new TrainTextSizeListener(ATrain8.this, 0));
                    llAnswer.setTag(1);
                    anim.start();

                }
            }
        } else {
            if (llAnswer.getTag() == null || !llAnswer.getTag().equals(0)) {

                // When the text wraps, the threshold is the end of the first line divided by 1.2:
                // a break at 24 characters gives 20. Otherwise it is the current length.
                if (etAnswer.getLineCount() > 1 && etAnswer.getLayout() != null)
                    textLengthThreshold = (int) ((double) etAnswer.getLayout().getLineEnd(0) / 1.2);
                else textLengthThreshold = etAnswer.getText().length();

                ValueAnimator anim = ValueAnimator.ofFloat(20, 15);
                anim.setDuration(100);
                anim.addUpdateListener(new TrainTextSizeListener(ATrain8.this, 1));
                llAnswer.setTag(0);
                anim.start();

            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Back is routed through the close control, so it takes the same exit path as
                // tapping it.
                llClose.performClick();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys adjust the music stream and show the system slider. They are
                // consumed even when audioManager is null.
                if (audioManager != null)
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (audioManager != null)
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return (super.onKeyDown(keyCode, event));
        }

    }

    public final void showFinishDialog(final boolean correct) {

        // Nothing happens unless the activity is between onStart and onDestroy.
        if (!isStarted) return;

        // If the first word was never passed, the session ends with no dialog.
        if (position == 0 && position < wordIdList.size()) {
            finishTraining();
            return;
        } else if (adHelper != null && adShowedInTheEnd == false) {
            adShowedInTheEnd = true;
            new Handler().postDelayed(new DelayedTask(3, ATrain8.this), 5 * 1000);
        }


        Button btnContinue = new Button(ATrain8.this);
        btnContinue.setText(R.string.continue_2);
        // Continue and close use TrainInputClickListener codes 5 and 6.
        btnContinue.setOnClickListener(new TrainInputClickListener(ATrain8.this, 5));

        Button btnClose = new Button(ATrain8.this);
        btnClose.setText(R.string.close);
        btnClose.setOnClickListener(new TrainInputClickListener(ATrain8.this, 6));


        // Any earlier finish dialog is dismissed so only one is ever shown.
        if (finishDialog != null) finishDialog.dismiss();
        finishDialog = null;


        String title = getString(correct ? R.string.train_passed : R.string.statistics_of_trainings);

        // The close button is passed for two button parameters of the dialog helper.
        finishDialog = new DialogHelper().showTrainCompleteDialog(ATrain8.this, getAppContext(), getDatabase(), title, getDictionaryId(), btnContinue, btnClose, btnClose);
    }

    public final void finishTraining() {
        // Deferred study work runs before the activity finishes.
        getAppContext().getStudyHelper().runDeferred(getDatabase(), dictionary);
        finish();
    }

    /**
     * Returns true for space and the listed punctuation and bracket characters; letters and digits
     * are never separators.
     */
    public static boolean isSeparator(final char c) {
        return c == ' ' || c == '_' || c == '-' || c == '.' || c == ',' || c == '/' || c == '\\'
                || c == '(' || c == ')' || c == '{' || c == '}' || c == '[' || c == ']'
                || c == '!' || c == '?' || c == '+' || c == '\'' || c == '\"' || c == ':' || c == ';';
    }

    @Override
    public final void onResume() {
        super.onResume();

        // TrainUpdateRunnable code 3 runs 51 ms after resuming.
        new Handler().postDelayed(new TrainUpdateRunnable(ATrain8.this, 3), 51);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Gates showFinishDialog, which is ignored until this point.
        isStarted = true;

    }


    @Override
    public final void onPause() {
        super.onPause();
        // The timer stops whenever the activity leaves the foreground; stopTimer tolerates being
        // called again from onStop and onDestroy.
        stopTimer();
    }

    @Override
    public final void onStop() {
        super.onStop();
        stopTimer();
        // Speech is only stopped here, since the activity may return; it is released in onDestroy.
        getAppContext().getSpeaker(ATrain8.this).stop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared so a late showFinishDialog call does nothing after destruction.
        isStarted = false;
        stopTimer();

        if (finishDialog != null) {
            finishDialog.dismiss();
            finishDialog = null;
        }

        getAppContext().getSpeaker(ATrain8.this).release();


    }

}
