/*
 * Runs a typed-answer vocabulary drill over a list of word ids. The screen shows one side of the
 * current word: its name, or its translation when mode is 3. It can also show transcription, tags,
 * shuffled images, examples and dictionary links while the learner types. onCreate binds the views
 * and applies the theme, then posts the rest of the start-up. showNextWord reads position against
 * wordIds, which is rebuilt from selectedIds. It lays the screen out for that word and restarts a
 * repeating timer, and getMatchedAnswer matches the typed text against '#'-separated translations
 * using buildSearchVariants. The lifecycle methods stop the timer, stop or release the speech
 * player, and save position, selected ids and typed text.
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
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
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

import app.exec.ExecutorHelper;

import analytics.EventLogger;

import app.cardview.ScaledCardView;

import app.clicks.ClickCallback;

import com.torrefen.view.TextViewPartShow;

import app.dialogs.AppContext;
import app.dialogs.Speaker;
import app.dialogs.StudyHelper;
import core.DictionaryHelper;

import app.db.BatchWriter;
import app.db.DatabaseManager;

import app.ui.handlers.DelayedFlagTask;
import app.ui.handlers.Dimens;
import app.ui.handlers.ItemSelectedListener;
import app.ui.handlers.LanguageSets;
import app.ui.handlers.SizeAnimation;
import app.ui.handlers.TextSizeUpdater;
import handlers.TrainActionListener;
import app.ui.handlers.TrainTask;
import app.ui.handlers.TrainTickTask;

import app.items.IconSpinnerAdapter;

import app.model2.UrlBuilder;

import app.actions.ButtonActionListener;

import app.model.CardImageSource;
import app.model.CardStat;
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;

import org.apache.xmlbeans.impl.values.a_2;

import app.core.DialogHelper;

import app.tasks.TaskRunnable;

import app.ui.DispatchTask;
import app.ui.OptionSelectListener;

import app.util.AppUtils;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class ATrain4 extends Activity {

    public static final int MODE_DEFAULT = 0;

    /**
     * Created on first use by getRepository, so callers should go through that method rather than
     * read the field.
     */
    public DatabaseManager repository;
    /**
     * Filled lazily from AppContext.get() by getHelper; setupSoundMenu reads it directly only
     * after earlier getHelper calls in the same method have set it.
     */
    public AppContext helper;
    /**
     * Built lazily by getTrainer, which needs a non-null dictionary; it owns the speech player
     * that onStop stops and onDestroy releases.
     */
    public DictionaryHelper trainer;
    /**
     * One row per example, [word.example part, word.exampleTranslation part], rebuilt and shuffled
     * for each word; null when examples are off or the word has none.
     */
    public ArrayList<String[]> examples;
    public Dialog finishDialog, pendingDialog;

    /**
     * Tag list for the dictionary, loaded on the first word shown with tags enabled and reused for
     * every later word.
     */
    public List cachedList;
    /**
     * Source order of the drill; rebuildWordList copies it into wordIds, onActivityResult can
     * remove one id from it, and onSaveInstanceState stores it under "id".
     */
    public long[] selectedIds;
    public ArrayList<Long> wordIds;
    /**
     * Index into wordIds of the word on screen; showNextWord also uses it as the progress value,
     * in units of 100 per word.
     */
    public int position;
    public int lastPosition;
    /**
     * Text length at or below which a wrapped answer may grow back to the large size; set when the
     * text shrinks, reset to 0 when it grows.
     */
    public int answerLineLimit;
    /**
     * Set by scheduleAutoHint to 11000 divided by the chosen delay, so longer answers give a
     * smaller value.
     */
    public int hintDelay;
    /**
     * Side of an image card in pixels, computed from the question area on the first word that has
     * images and reused afterwards.
     */
    public int imageSize;
    /**
     * Height of the show-examples link, stored by animateExampleHeight and re-applied by
     * showNextWord to each new word.
     */
    public int exampleHeight;
    public int correctCount;
    public int hintStep;
    /**
     * Value 3 swaps the sides: the translation is asked and word.name is the expected answer;
     * value 6 enables the transcription menu item.
     */
    public int mode;
    /**
     * Upper bound on the progress bar's word count; it does not shorten wordIds.
     */
    public int wordsPerTest;
    /**
     * The word last loaded for position; getCurrentWord returns it when its id still matches,
     * instead of querying the database again.
     */
    public Word cachedWord;
    public Dictionary dictionary;

    /**
     * True from onStart until onDestroy; showFinishDialog does nothing while it is false.
     */
    public boolean started;
    public boolean answerShown = false;
    public boolean transcriptionEnabled;
    public boolean imagesEnabled;
    public boolean learned;
    /**
     * Two flags, [0] for speaking the question and [1] for speaking the answer, filled by
     * setupSoundMenu.
     */
    public boolean[] soundEnabled;
    public boolean tagsEnabled;
    public boolean answerChecked;
    public boolean hintShown;
    public boolean restored;
    public boolean hintUsed, autoAdvance, dialogPending; public int spareCounter, extraCounter;

    public ExecutorHelper adController;
    /**
     * Set once when the drill reaches the middle of a list longer than 30 words; saved under
     * "AD_SHOWED" when adController exists.
     */
    public boolean adShown;
    /**
     * Set once by showFinishDialog before it schedules its delayed task; saved under
     * "AD_SHOWED_IN_THE_END".
     */
    public boolean adShownAtEnd;

    /**
     * Non-null only while a word is on screen; startTimer creates it and stopTimer cancels it and
     * sets it to null.
     */
    public Timer timer;
    /**
     * Created together with the timer in startTimer and cleared with it in stopTimer.
     */
    public androidx.media.n_2 focusRequest;

    public AudioManager am;
    public EventLogger analytics;

    /**
     * Its isLanguageSupported answer for the dictionary decides whether the show-examples link and
     * the YouTube line appear even when there are no examples.
     */
    public final UrlBuilder accessChecker = new UrlBuilder(3);

    public LinearLayout phoneLayout, questionMainLayout, questionLayout, extraLayout,
            propertyLayout, propertyIconLayout;
    public LinearLayout answerLayout;
    public RelativeLayout answerRelativeLayout, imagesLayout;
    public LinearLayout wordHelpLayout, closeButtonLayout, soundLayout, soundIconLayout, wordMaskLayout;
    public LinearLayout cleanLayout, pastLayout;
    public LinearLayout imagesContainer;
    public LinearLayout imagesFewLayout;
    public FrameLayout imagesFrame;
    public SpinnerMDH editSpinner, soundSpinner;
    public FrameLayout cleanPastFrame;

    public Button answerButton;

    public LinearLayout exampleAdditionsLayout;
    public LinearLayout youtubeLayout, youtubeImageLayout;

    public TextViewPartShow questionText, additionText, tagsText;
    public TextView answerAdditionText;
    public TextView exampleShowText, exampleText;
    public TextView youtubeText;
    public LinearLayout oxfordLinkLayout, cambridgeLinkLayout;
    public TextView oxfordLinkText, cambridgeLinkText;

    public EditText answerInput, answerHiddenInput;
    public ProgressBar progressBar;
    public ScrollView exampleScroll;

    /**
     * Wraps the base context through applyLocaleContext before the activity attaches it, so
     * resources loaded later use that wrapped context; this runs before onCreate, which is why the
     * helper is reached through the lazy getHelper.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(getHelper().getAppUtils().applyLocaleContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.train_4);
        wordsPerTest = AppUtils.getMaxWordsInTest(this);

        phoneLayout = findViewById(R.id.t4_ll_fone);
        questionText = findViewById(R.id.t4_tv_question);
        additionText = findViewById(R.id.t4_tv_question_addition);
        tagsText = findViewById(R.id.t4_tv_tags);
        closeButtonLayout = findViewById(R.id.t4_ll_close);
        soundLayout = findViewById(R.id.t4_ll_sound);
        // extraLayout and answerButton are created in code rather than found in the layout.
        extraLayout = new LinearLayout(this);

        propertyLayout = findViewById(R.id.t4_ll_property);
        propertyIconLayout = findViewById(R.id.t4_ll_property_icon);

        answerLayout = findViewById(R.id.t4_ll_answer);
        answerRelativeLayout = findViewById(R.id.t4_rl_answer);
        answerButton = new Button(this);
        wordHelpLayout = findViewById(R.id.t4_btn_word_help);
        cleanLayout = findViewById(R.id.t4_ll_clean);
        pastLayout = findViewById(R.id.t4_ll_past);
        answerInput = findViewById(R.id.t4_et_answer);
        answerHiddenInput = findViewById(R.id.t4_et_answer_invisible);
        answerAdditionText = findViewById(R.id.t4_tv_answer_addition);
        progressBar = findViewById(R.id.t4_pb_main);
        wordMaskLayout = findViewById(R.id.t4_ll_word_mask);

        soundIconLayout = findViewById(R.id.t4_ll_sound_icon);

        exampleShowText = findViewById(R.id.t4_tv_example_show);
        exampleText = findViewById(R.id.t4_tv_example);
        exampleScroll = findViewById(R.id.t4_sv_example);
        // Landscape uses the vertical image scroller and container beside the question; portrait
        // uses the horizontal ones, and the two lookups must agree.
        imagesFrame = isLandscape(false) ? findViewById(R.id.t4_sv_imagesV) : findViewById(R.id.t4_hsv_imagesH);
        imagesFewLayout = findViewById(R.id.t4_ll_images_few);
        imagesContainer = isLandscape(false) ? findViewById(R.id.t4_ll_imagesV) : findViewById(R.id.t4_ll_imagesH);

        LinearLayout t4_ad = findViewById(R.id.t4_ad);
        questionMainLayout = findViewById(R.id.t4_ll_question_main);
        questionLayout = findViewById(R.id.t4_ll_question);
        imagesLayout = findViewById(R.id.t4_rl_images);
        LinearLayout t4_ll_backgr = findViewById(R.id.t4_ll_backgr);

        // Kept for onKeyDown, which changes the music stream volume directly.
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        soundSpinner = findViewById(R.id.t4_sp_sound);
        editSpinner = findViewById(R.id.t4_sp_edit);
        cleanPastFrame = findViewById(R.id.t4_fl_clean_past);
        exampleAdditionsLayout = findViewById(R.id.t4_ll_example_additions_line);
        youtubeLayout = findViewById(R.id.t4_ll_youtube_pronunciation_show);
        youtubeText = findViewById(R.id.t4_tv_youtube_pronunciation_show);
        youtubeImageLayout = findViewById(R.id.t4_ll_youtube_pronunciation_show_image);
        oxfordLinkText = findViewById(R.id.t4_tv_info_oxford_link);
        cambridgeLinkText = findViewById(R.id.t4_tv_info_cambridge_link);
        oxfordLinkLayout = findViewById(R.id.t4_ll_info_oxford_link);
        cambridgeLinkLayout = findViewById(R.id.t4_ll_info_cambridge_link);
        analytics = new EventLogger(this);
        AppUtils t = getHelper().getAppUtils();
        t.isNightModeEnabled(this);
        // Settings are loaded before applyTheme, which then reads colors, icons and the sound
        // settings for this dictionary.
        getHelper().getAppUtils().initAppSettings(this, true, getRepository());

        applyTheme();

        // The remaining start-up runs 50 ms later with the saved state, after the first layout
        // pass has been queued.
        new Handler().postDelayed(new TaskRunnable(18, this, savedInstanceState), 50);
    }

    /**
     * Volume keys always change the music stream, whichever stream is active, and consume the
     * event; Back is routed through the close button's click handler so both paths close the drill
     * the same way.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:

                if (am != null) am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:

                if (am != null) am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

                return true;

            case KeyEvent.KEYCODE_BACK:

                closeButtonLayout.performClick();

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Colors every view through getThemedColorId so day and night themes both work; it also
     * rebuilds the sound menu, so sound settings are read again each time the theme is applied.
     */
    public final void applyTheme() {
        // Base text size for secondary texts; the question uses 20, the answer addition 16 and the
        // answer input 20.
        Integer defaultSize = 15;
        AppUtils t = getHelper().getAppUtils();
        t.isNightModeEnabled(this);

        Window w = getWindow();
        if (w != null) {
            AppUtils.setSystemUiFlags(w);
            w.setStatusBarColor(AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.color_10)));
        }
        AppUtils.setWhiteBackground(phoneLayout);
        // Applies R.color.color_10 to phoneLayout after the white background, so the themed
        // background is what remains.
        a_2.s(R.color.color_10, getResources(), phoneLayout);
        exampleScroll.setBackgroundColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));

        AppUtils l = getHelper().getAppUtils();
        closeButtonLayout.setBackgroundDrawable(l.getDrawableCompat(this, R.drawable.ic_menu_cancel_black));
        l = getHelper().getAppUtils();
        propertyIconLayout.setBackgroundDrawable(l.getDrawableCompat(this, R.drawable.ic_menu_settings_1));
        propertyLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_stroke_blue));
        soundLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_stroke_blue));
        youtubeImageLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.youtube));
        exampleAdditionsLayout.setBackgroundColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_3)));
        l = getHelper().getAppUtils();
        l.applyInputViewColors(this, answerLayout, answerRelativeLayout, answerInput, pastLayout, cleanLayout, 1);
        questionText.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
        additionText.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        tagsText.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_26)));
        a_2.u(R.color.link, getResources(), exampleShowText);
        a_2.u(R.color.color_1, getResources(), exampleText);
        a_2.u(R.color.link, getResources(), youtubeText);
        a_2.u(R.color.link, getResources(), oxfordLinkText);
        a_2.u(R.color.link, getResources(), cambridgeLinkText);

        // Tints only the progress drawable with SRC_IN, keeping its shape but replacing its color.
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)), PorterDuff.Mode.SRC_IN);

        editSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
        soundSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
        // Needs getDictionaryId and mode; before a dictionary is set, the id falls back to 0.
        setupSoundMenu();

        t = getHelper().getAppUtils();
        t.setTextSizeIfPositive(questionText, 20);
        t = getHelper().getAppUtils();
        t.setTextSizeIfPositive(additionText, defaultSize);
        t = getHelper().getAppUtils();
        t.setTextSizeIfPositive(tagsText, defaultSize);
        t = getHelper().getAppUtils();
        t.setTextSizeIfPositive(answerAdditionText, 16);
        t = getHelper().getAppUtils();
        t.setTextSizeIfPositive(exampleShowText, defaultSize);
        t = getHelper().getAppUtils();
        t.setTextSizeIfPositive(exampleText, defaultSize);
        t = getHelper().getAppUtils();
        t.setTextSizeIfPositive(youtubeText, defaultSize);
        oxfordLinkText.setTextSize(15);
        cambridgeLinkText.setTextSize(15);
        answerInput.setTextSize(20);
    }

    /**
     * Returns the translation the typed text refers to, trimmed, or word.name when mode is 3. Each
     * '#'-part of word.translation and the typed text are expanded into spelling variants. A part
     * wins outright when any variant equals a typed variant ignoring case. A part also wins when a
     * variant starts with a typed variant, but that only ends its inner loop, so a later part can
     * still replace it. With no match, or empty input, the first part is returned. Example:
     * "cat#kitten" typed "kit" returns "kitten".
     */
    public final String getMatchedAnswer() {
        Word word = getCurrentWord();
        if (word != null) {
            String answer = null;

            if (mode == 3) {
                answer = word.name;
            } else {
                String txt = getAnswerText().trim().toLowerCase();
                String[] parts = word.translation.split("#");

                // split drops trailing empty strings, so a translation made only of '#' characters
                // gives no parts and the method returns null.
                if (parts.length == 0) return null;

                if (txt.length() > 0) {
                    // Keyed by trimmed part, so repeated parts collapse into one entry; HashMap
                    // iteration order is not the order in the translation.
                    HashMap<String, ArrayList<String>> values = new HashMap();

                    for (String value : parts) {
                        value = value.trim();

                        ArrayList<String> searchVariants = buildSearchVariants(value);

                        if (searchVariants != null && searchVariants.size() > 0) {
                            values.put(value, searchVariants);
                        }
                    }

                    ArrayList<String> searchVariants = buildSearchVariants(txt);

                    if (searchVariants != null && searchVariants.size() > 0) {
                        // Label for the outer loop, so an exact match can leave both loops at
                        // once.
                        search:

                        for (String value : values.keySet()) {
                            List<String> list = values.get(value);

                            if (list == null) {
                                list = Collections.EMPTY_LIST;
                            }

                            for (String va1 : list) {
                                for (String va2 : searchVariants) {
                                    // Equal variants end the whole search with this part.
                                    if (va1.equalsIgnoreCase(va2)) {
                                        answer = value;

                                        break search;
                                    } else {
                                        // Prefix match: the typed variant is already lower case,
                                        // so only the stored variant needs lowering; "kit" matches
                                        // "kitten" but not the reverse.
                                        if (va1.toLowerCase().startsWith(va2)) {
                                            answer = value;

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Fallback when nothing matched or the input was empty, e.g. typed "dog" against
                // "cat#kitten" gives "cat".
                if (answer == null) answer = parts[0];
            }

            return answer != null ? answer.trim() : null;
        }

        return null;
    }

    // Spelling variants of an answer: without punctuation or spaces, with ъ/ь and ё/е swapped.
    public static ArrayList<String> buildSearchVariants(String txt) {
        // Returns null for null or empty input; otherwise the first element is the lower-cased
        // input, and the contains checks keep the list free of duplicates and empty strings.
        if (txt != null && !txt.isEmpty()) {
            txt = txt.toLowerCase();

            ArrayList<String> searchVariants = new ArrayList();
            searchVariants.add(txt);

            boolean hasSpaces = txt.contains(" ");
            boolean Yer = txt.contains("ъ");
            boolean Ho = txt.contains("ё");
            boolean Soft = txt.contains("ь");
            boolean Ye = txt.contains("е");

            // \p{P} is Unicode punctuation, so "ice-cream!" becomes "icecream"; an input made only
            // of punctuation adds nothing here.
            String nopunc = txt.replaceAll("\\p{P}", "");

            if (nopunc.length() > 0 && !searchVariants.contains(nopunc)) searchVariants.add(nopunc);

            // With spaces, both the punctuation-free and the raw text are also added without
            // spaces: "ice cream!" adds "icecream" and "icecream!".
            if (hasSpaces) {
                String variant = nopunc.replaceAll(" ", "");

                if (variant.length() > 0 && !searchVariants.contains(variant)) searchVariants.add(variant);
            }

            if (hasSpaces) {
                String variant = txt.replaceAll(" ", "");

                if (variant.length() > 0 && !searchVariants.contains(variant)) searchVariants.add(variant);
            }

            // One direction of swapping: ъ becomes ь and ё becomes е, then the same punctuation
            // and space removals are applied to that form.
            if (Yer || Ho) {
                String inverted = txt;

                if (Yer) inverted = inverted.replaceAll("ъ", "ь");

                if (Ho) inverted = inverted.replaceAll("ё", "е");

                if (inverted.length() > 0 && !searchVariants.contains(inverted)) searchVariants.add(inverted);

                String nopunc2 = inverted.replaceAll("\\p{P}", "");

                if (nopunc2.length() > 0 && !searchVariants.contains(nopunc2)) searchVariants.add(nopunc2);

                if (hasSpaces) {
                    String variant = nopunc2.replaceAll(" ", "");

                    if (variant.length() > 0 && !searchVariants.contains(variant)) searchVariants.add(variant);

                    variant = inverted.replaceAll(" ", "");

                    if (variant.length() > 0 && !searchVariants.contains(variant)) searchVariants.add(variant);
                }
            }

            if (hasSpaces) {
                String variant = nopunc.replaceAll(" ", "");

                if (variant.length() > 0 && !searchVariants.contains(variant)) searchVariants.add(variant);
            }

            String yoed = null;

            // The opposite direction: ь becomes ъ and е becomes ё, applied to the original text,
            // not to the form built above.
            if (Soft || Ye) {
                if (Soft) {
                    yoed = txt.replaceAll("ь", "ъ");
                }

                if (Ye) {
                    if (yoed == null) yoed = txt;

                    yoed = yoed.replaceAll("е", "ё");
                }

                if (yoed.length() > 0 && !searchVariants.contains(yoed)) searchVariants.add(yoed);

                if (hasSpaces) {
                    // yoed is reassigned here, so the punctuation step below works on the
                    // space-free form when the input had spaces.
                    yoed = yoed.replaceAll(" ", "");

                    if (yoed.length() > 0 && !searchVariants.contains(yoed)) searchVariants.add(yoed);
                }
            }

            // (?s) lets . cross line breaks, so punctuation anywhere in the swapped form triggers
            // one more punctuation-free variant.
            if (yoed != null && yoed.matches("(?s).*\\p{P}.*")) {
                String variant = yoed.replaceAll("\\p{P}", "");

                if (variant.length() > 0 && !searchVariants.contains(variant)) searchVariants.add(variant);
            }

            return searchVariants;
        }

        return null;
    }

    /**
     * Waits longer before the posted task when more text is on screen: the typed answer plus the
     * answer addition. Under 10 characters waits 1200 ms, and each further 10 adds 500 ms, up to
     * 3700 ms at 50 or more. Example: 25 characters gives 2200 ms and hintDelay 11000 / 2200 = 5;
     * 60 characters gives 3700 ms and hintDelay 2 by integer division.
     */
    public final void scheduleAutoHint() {
        String ownAnswer = getAnswerText();

        int len = ownAnswer.length();

        if (answerAdditionText.getText() != null) len += answerAdditionText.getText().length();

        long delay = 1200;

        if (len < 10) {
            delay = 1200;
        } else {
            if (len < 20) {
                delay = 1700;
            } else {
                if (len < 30) {
                    delay = 2200;
                } else {
                    if (len < 40) {
                        delay = 2700;
                    } else {
                        if (len < 50) {
                            delay = 3200;
                        } else {
                            delay = 3700;
                        }
                    }
                }
            }
        }

        hintDelay = (int) (11000 / delay);

        new Handler().postDelayed(new TrainTask(this, 2), delay);
    }

    /**
     * Focus leaves the hidden input first so the visible one can take it; SHOW_IMPLICIT asks for
     * the keyboard without forcing it open.
     */
    public final void showKeyboard() {
        answerHiddenInput.clearFocus();
        answerInput.requestFocus();
        answerInput.setCursorVisible(true);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(answerInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // Enlarges the answer text while it fits on one line and shrinks it once it wraps.
    public final void updateAnswerTextSize() {
        // Tag values on answerLayout recording the current size, so each animation runs only on a
        // change of state.
        Integer large = 1;
        Integer small = 0;
        EditText input = answerInput;

        if (input != null && input.getText() != null) {
            boolean singleLine = answerInput.getLineCount() < 2;

            // Even on one line, the text counts as fitting only while more than Dimens.lineMargin
            // of width is free, so it shrinks just before wrapping.
            if (singleLine && answerInput.getLayout() != null) {
                singleLine = answerInput.getLayout().getWidth() - answerInput.getLayout().getLineWidth(0) > Dimens.lineMargin;
            }

            if (singleLine) {
                // Growing back also needs the length to be at most answerLineLimit; with the limit
                // at 0 and no tag yet, only empty text grows.
                if ((answerLayout.getTag() == null || !answerLayout.getTag().equals(large)) && answerInput.getText().length() <= answerLineLimit) {
                    answerLineLimit = 0;

                    // Animates from 15 to 20 over 100 ms; the tag is set before start so quick
                    // repeated calls do not start a second animation.
                    ValueAnimator animator = ValueAnimator.ofFloat(15, 20f);
                    animator.setDuration(100);
                    animator.addUpdateListener(new TextSizeUpdater(this, 0));
                    answerLayout.setTag(large);
                    animator.start();
                }
            } else if (answerLayout.getTag() == null || !answerLayout.getTag().equals(small)) {
                if (answerInput.getLineCount() > 1 && answerInput.getLayout() != null) {
                    // The limit is the first line's character count divided by 1.2, e.g. 36 gives
                    // 30, so text must shrink well below the wrap point before it grows again.
                    answerLineLimit = (int) (answerInput.getLayout().getLineEnd(0) / 1.2);
                } else {
                    answerLineLimit = answerInput.getText().length();
                }

                ValueAnimator animator = ValueAnimator.ofFloat(20f, 15);
                animator.setDuration(100);
                animator.addUpdateListener(new TextSizeUpdater(this, 1));
                answerLayout.setTag(small);
                animator.start();
            }
        }
    }

    /**
     * Shows the word at position or ends the drill. It refills wordIds when empty and stops with a
     * message when fewer than 2 ids exist. It animates progress, skips ids that yield no word, and
     * rebuilds images, layout weights, texts and examples. Finally it restarts the timer. With
     * didStardTrain the menu setup is left to a task posted 500 ms later instead of calling
     * setupMenu now.
     */
    public final void showNextWord(boolean didStardTrain) {
        // The timer is stopped first and started again at the end, so each word gets a fresh
        // 7-second cycle.
        stopTimer();

        if (wordIds == null || wordIds.isEmpty()) {
            // Needs selectedIds to be set; the refill keeps their order and clears cachedWord.
            rebuildWordList();

            if (wordIds == null || wordIds.size() < 2) {
                Button button = new Button(this);
                button.setOnClickListener(new TrainActionListener(this, 0));

                (pendingDialog = getHelper().getDialogs().showMessage(this, R.string.too_few_words_for_the_test, button)).setCanceledOnTouchOutside(false);
                // Both references are dropped right after showing, so onSaveInstanceState will not
                // dismiss this dialog; its button listener handles what follows.
                pendingDialog = null;
                getHelper().pendingDialog = null;

                return;
            } else {
                // Posted only when the list was just refilled; the current word is still laid out
                // below.
                new Handler().postDelayed(new TrainTask(this, 0), 250);
            }
        }

        // The bar counts 100 per word so the animation moves smoothly: 12 ids with wordsPerTest 10
        // gives max 1000, and position 3 animates to 300.
        int max = Math.min(wordIds.size(), wordsPerTest);

        progressBar.setMax(max * 100);

        int newProgress = position;

        if (progressBar.getProgress() != newProgress) {
            Object tag = progressBar.getTag();

            // The tag holds the last target, so repeated calls for the same position do not
            // restart the animation.
            if (tag == null || !tag.equals(newProgress)) {
                progressBar.setTag(newProgress);

                ObjectAnimator progress = ObjectAnimator.ofInt(progressBar, "progress", new int[]{
                        progressBar.getProgress(),
                        newProgress * 100,
                });

                progress.setDuration(500);
                progress.setInterpolator(new DecelerateInterpolator());
                progress.start();
            }
        }

        // Only lists longer than 30 have a midpoint: 40 ids mark it at position 20; otherwise
        // MAX_VALUE can never equal position.
        int halfIndex = wordIds.size() > 30 ? wordIds.size() / 2 : Integer.MAX_VALUE;

        if (position == halfIndex) {
            if (adController != null && !adShown) {
                adShown = true;
            }
        }

        // Running past the last id ends the drill with the completion dialog instead of showing a
        // word.
        if (position >= wordIds.size()) {
            showFinishDialog(true);

            return;
        }

        Word word = getCurrentWord();

        // An id that yields no word is skipped by moving position on and recursing; each step
        // increases position, so the recursion ends at the finish dialog.
        if (word == null) {
            position++;

            showNextWord(didStardTrain);

            return;
        }

        // Feeds the learned checkbox in setupMenu.
        learned = word.closed;

        // Each word shown is marked as trained, including words shown again after a restore.
        getRepository().getMetaTable().markTrained(word);

        questionText.setText(null);
        additionText.setText(null);

        questionText.reset();
        additionText.reset();
        tagsText.reset();

        // Images load only when the global option and this drill's option are both on.
        ArrayList<CardImageSource> list = Dimens.showImages && imagesEnabled ? getRepository().getStreamTable().getByWordId(word.id) : null;

        if (imagesFewLayout != null) {
            // Each old card is cleared before the views are removed below.
            for (int i = 0; i < imagesFewLayout.getChildCount(); i++) {
                ScaledCardView card = (ScaledCardView) imagesFewLayout.getChildAt(i);

                if (card != null) {
                    card.clearImage();
                }
            }
        }

        if (imagesContainer != null) {
            for (int i = 0; i < imagesContainer.getChildCount(); i++) {
                ScaledCardView card = (ScaledCardView) imagesContainer.getChildAt(i);

                if (card != null) {
                    card.clearImage();
                }
            }
        }

        imagesContainer.removeAllViews();
        // Both image containers start hidden and transparent so whichever one is used can fade in.
        imagesFrame.setAlpha(0);
        imagesFewLayout.removeAllViews();
        imagesFewLayout.setAlpha(0);
        imagesFewLayout.setVisibility(View.GONE);
        imagesFrame.setVisibility(View.GONE);

        boolean _hasImages = list != null && list.size() > 0;

        if (_hasImages) {
            int width = imageSize;

            // Computed once; later words reuse imageSize even if the question area changes size.
            if (width <= 0) {
                // Free height of the question area, kept between the minimal and the triple unit size.
                width = Math.min(Math.max(questionMainLayout.getHeight()
                        - Dimens.margin
                        - soundLayout.getHeight() - soundLayout.getPaddingBottom() - soundLayout.getPaddingTop()
                        - propertyLayout.getHeight() - propertyLayout.getPaddingBottom() - propertyLayout.getPaddingTop()
                        - ((RelativeLayout.LayoutParams) soundLayout.getLayoutParams()).bottomMargin
                        - ((RelativeLayout.LayoutParams) soundLayout.getLayoutParams()).topMargin
                        - ((RelativeLayout.LayoutParams) propertyLayout.getLayoutParams()).bottomMargin
                        - ((RelativeLayout.LayoutParams) propertyLayout.getLayoutParams()).topMargin,
                        Dimens.minImageSize), Dimens.unitSize * 3);

                imageSize = width;
            }

            // Total row length for portrait: with width 300, 3 images and imagesPadding 20 this is
            // 880.
            int allSize = list.size(),

                    allImagesWidth = width * allSize - Dimens.imagesPadding,

                    maxImageWidth = isLandscape(false) ? Dimens.unitSize : width;

            // Landscape puts one image in the fixed layout and several in the scroller; portrait
            // uses the scroller when the row is wider than screenWidth minus imagesPadding, e.g.
            // 880 against 720 - 20 = 700. This local variable shadows the answerLayout field.
            LinearLayout answerLayout = isLandscape(false) ? allSize < 2
                    ? imagesFewLayout : imagesContainer : allImagesWidth > Dimens.screenWidth - Dimens.imagesPadding ? imagesContainer : imagesFewLayout;

            long sid = System.nanoTime();
            // Images appear in a new random order on each word.
            Collections.shuffle(list, new Random(sid));

            for (CardImageSource image : list) {
                ScaledCardView card = new ScaledCardView(this, getHelper(), image, maxImageWidth);

                // Cards are square: in landscape a unit wide, in portrait the computed width.
                answerLayout.addView(card, maxImageWidth, maxImageWidth);
                card.setOnClickListener(new ClickCallback(11, this, image));
            }

            if (answerLayout == imagesFewLayout) {
                imagesFewLayout.setVisibility(View.VISIBLE);
                imagesFewLayout.clearAnimation();
                // Fades in over 350 ms after a 250 ms delay, after the question's own reveal has
                // been posted below.
                imagesFewLayout.animate().alpha(1f).setStartDelay(250).setDuration(350)
                        .setListener(null);
            } else {
                imagesFrame.setVisibility(View.VISIBLE);
                imagesFrame.clearAnimation();
                imagesFrame.animate().alpha(1f).setStartDelay(250).setDuration(350)
                        .setListener(null);
            }

            ViewGroup.LayoutParams imagesFrameLayout = imagesFrame.getLayoutParams();
            ViewGroup.LayoutParams fewParams = imagesFewLayout.getLayoutParams();

            // Fixes the cross-axis size of both containers to one card: width in landscape, height
            // in portrait.
            if (isLandscape(false)) {
                imagesFrameLayout.width = maxImageWidth;
                fewParams.width = maxImageWidth;
            } else {
                imagesFrameLayout.height = maxImageWidth;
                fewParams.height = maxImageWidth;
            }

            imagesFrame.setLayoutParams(imagesFrameLayout);
            imagesFewLayout.setLayoutParams(fewParams);
        }

        if (isLandscape(false)) {
            ViewGroup.LayoutParams layoutParams = imagesLayout.getLayoutParams();

            // The side panel narrows to one card plus a small margin when images exist, and uses
            // imagesPanelWidth otherwise.
            layoutParams.width = _hasImages ? Dimens.unitSize + Dimens.marginSmall : Dimens.imagesPanelWidth;

            imagesLayout.setLayoutParams(layoutParams);
        }

        // The addition line is used for the translation addition in mode 3 or for transcription
        // otherwise.
        boolean hasAddition = mode == 3 || transcriptionEnabled;
        float q_weight, a_weight, t_weight;
        int g_q1 = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int g_q2 = Gravity.CENTER;

        // Weights always sum to 1: question alone takes 1; question with tags or with addition
        // splits 0.725 / 0.275; all three split 0.45 / 0.275 / 0.275. The question sits at the
        // bottom unless it is alone, when it is centered.
        if (!hasAddition && !tagsEnabled) {
            g_q1 = Gravity.CENTER;

            q_weight = 1;
            a_weight = 0;
            t_weight = 0;
        } else if (!hasAddition) {
            q_weight = 0.725f;
            a_weight = 0;
            t_weight = 0.275f;
        } else if (!tagsEnabled) {
            g_q2 = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            q_weight = 0.725f;
            a_weight = 0.275f;
            t_weight = 0;
        } else {
            q_weight = 0.45f;
            a_weight = 0.275f;
            t_weight = 0.275f;
        }

        questionText.setGravity(g_q1);
        additionText.setGravity(g_q2);
        tagsText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        ((LinearLayout.LayoutParams) questionText.getLayoutParams()).weight = q_weight;
        ((LinearLayout.LayoutParams) additionText.getLayoutParams()).weight = a_weight;
        ((LinearLayout.LayoutParams) tagsText.getLayoutParams()).weight = t_weight;

        questionLayout.clearAnimation();
        // The question block stays transparent until the task posted 200 ms later runs.
        questionLayout.setAlpha(0);

        new Handler().postDelayed(new TrainTask(this, 3), 200);

        if (tagsEnabled) {
            StudyHelper q = getHelper().getStudyHelper();
            String[] s = word.getTagIds();

            // Loaded once per activity with the dictionary id current at that moment.
            if (cachedList == null) cachedList = getRepository().getCountTable().getByDictionary(getDictionaryId());

            String tags = q.tagsToString(s, cachedList);

            tagsText.showText(tags, false);

        } else {
            tagsText.showText(null, false);
        }

        // Cleared first so a word without transcription or addition does not keep the previous
        // word's text.
        additionText.showText(null, false);

        if (mode == 3) {
            // In mode 3 the question shows all translations joined by joinHashSeparated, with the
            // shuffleLetters option passed in.
            String text = word.translation;

            if (text != null && text.length() > 0) {
                AppUtils ui = getHelper().getAppUtils();
                boolean shuffle = Dimens.shuffleLetters;
                text = ui.joinHashSeparated(text, shuffle);
            }

            String questionAdditionText = null;

            if (Dimens.showAdditionTranslations) {
                questionAdditionText = word.translationAddition;

                if (questionAdditionText != null && questionAdditionText.length() > 0) {
                    AppUtils ui = getHelper().getAppUtils();
                    boolean shuffle = Dimens.shuffleLetters;
                    questionAdditionText = ui.joinHashSeparated(questionAdditionText, shuffle);
                }
            }

            questionText.showText(text, true);
            additionText.showText(questionAdditionText, true);

        } else {
            questionText.showText(word.name, true);

            if (Dimens.showTranscription && transcriptionEnabled) {
                String tr = word.transcription;

                if (tr != null && tr.length() > 0) {
                    // Transcription is wrapped in square brackets, e.g. [kaet], and shown only
                    // when non-empty.
                    String la = "[" + word.transcription + "]";

                    additionText.showText(la, true);
                }
            }
        }

        // Set for every word once its question text is placed.
        answerShown = true;

        // Cleared so a word without examples never shows the previous word's ones.
        examples = null;
        if (Dimens.showExamples) {
            String st = getHelper().getAppUtils().getTrimmedText(word.exampleTranslation);
            String stEs = getHelper().getAppUtils().getTrimmedText(word.example);

            List<String> arrEn = st != null ? getHelper().getAppUtils().splitTrimmed(st, "#") : null;
            List<String> arrRu = stEs != null ? getHelper().getAppUtils().splitTrimmed(stEs, "#") : null;

            if ((arrEn != null && arrEn.size() > 0) || (arrRu != null && arrRu.size() > 0)) {
                examples = new ArrayList();

                int maxSize = 0;

                if (arrEn != null) maxSize = arrEn.size();

                if (arrRu != null) maxSize = Math.max(maxSize, arrRu.size());

                // Rows are paired by index and the shorter list is padded with null: 3 examples
                // and 2 translations give 3 rows, the last [third example, null].
                for (int i = 0; i < maxSize; i++) {
                    String[] step = new String[]{
                            arrRu != null && arrRu.size() > i ? arrRu.get(i) : null,
                            arrEn != null && arrEn.size() > i ? arrEn.get(i) : null,
                    };

                    examples.add(step);
                }

                long seed = System.nanoTime();
                Collections.shuffle(examples, new Random(seed));
            }
        }

        // The link appears when either side has a non-empty example, or when the language is
        // supported for the YouTube line.
        boolean[] showExamples = getExampleFlags();

        boolean showExampel = showExamples[0] || showExamples[1];

        if (showExampel || accessChecker.isLanguageSupported(dictionary)) {
            // The whole label is underlined to read as a link; tag 0 marks the examples as not yet
            // opened.
            SpannableString content = new SpannableString(getResources().getText(R.string.show_examples));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            exampleShowText.setText(content);
            exampleShowText.setAlpha(1);
            exampleShowText.setVisibility(View.VISIBLE);
            exampleShowText.setTag(0);

            // A height stored by animateExampleHeight is reused; otherwise the link wraps its
            // content.
            if (exampleHeight > 0) {
                exampleShowText.getLayoutParams().height = exampleHeight;
            } else {
                exampleShowText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            exampleShowText.setVisibility(View.GONE);
        }

        exampleText.setVisibility(View.GONE);

        // False hides the YouTube, Oxford and Cambridge lines and the additions line until the
        // examples are opened.
        updateLinksVisibility(false);

        if (didStardTrain) {
            new Handler().postDelayed(new TrainTask(this, 5), 500);
        } else {
            setupMenu();
        }

        startTimer();
    }

    /**
     * Reads the images, transcription and tags flags for this dictionary and mode, then builds the
     * settings menu. Items are edit, learned, images (when Dimens.showImages), transcription (when
     * showTranscription and mode 6), tags, slides and night mode. The indices follow that order:
     * with images and mode 6 they are 2, 3, 4, 5 and 6. Without either they are tags 2, slides 3
     * and night 4, and night is always tagsIndex + 2.
     */
    public final void setupMenu() {
        imagesEnabled = getHelper().getAppUtils().isShowImagesInTrain(this, getDictionaryId(), mode, mode == 3);
        transcriptionEnabled = getHelper().getAppUtils().isSubtitleVisible(this, getDictionaryId(), mode, Dimens.showTranscription && mode == 6);
        tagsEnabled = getHelper().getAppUtils().isTitleVisible(this, getDictionaryId(), mode);

        // One shared one-element array, handed to both the listener and a task posted on the
        // spinner, so a change by one is seen by the other.
        boolean[] flags = {true};

        Drawable editIcon = getHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_pencil_1);
        Drawable imagesOnIcon = getHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_checkbox_4);
        Drawable checkedIcon = getHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_checkbox_6);
        Drawable nightIcon = getHelper().getAppUtils().getTintedDrawable(R.drawable.ic_menu_moon,
                Dimens.nightMode ? R.color.white1 : R.color.image2, this);
        // Some icons are Drawables and some are resource ids as Integer; the adapter takes the
        // mixed Object list.
        int uncheckedIcon = AppUtils.toNightDrawable(R.drawable.ic_menu_checkbox_5);
        int imagesOffIcon = AppUtils.toNightDrawable(R.drawable.ic_menu_checkbox_3);
        Object slidesIcon = Dimens.slidesEnabled ? checkedIcon : Integer.valueOf(uncheckedIcon);
        Drawable transcriptionIcon = getHelper().getAppUtils().getTintedDrawable(R.drawable.ic_menu_dze_1,
                AppUtils.getThemedColorId(transcriptionEnabled ? R.color.color_7 : R.color.color_21), this);
        Drawable tagsIcon = getHelper().getAppUtils().getTintedDrawable(R.drawable.sh_hash,
                AppUtils.getThemedColorId(tagsEnabled ? R.color.color_7 : R.color.color_21), this);

        ArrayList<String> names = new ArrayList<>();
        ArrayList<Object> icons = new ArrayList<>();

        names.add(getString(R.string.edit_word));
        icons.add(editIcon);
        names.add(getString(R.string.learned2));
        icons.add(!learned ? Integer.valueOf(uncheckedIcon) : checkedIcon);

        int transcriptionIndex = -1;
        int imagesIndex;
        int tagsIndex;

        if (Dimens.showImages) {
            names.add(getString(R.string.show_images));
            icons.add(!imagesEnabled ? Integer.valueOf(imagesOffIcon) : imagesOnIcon);
            imagesIndex = 2;
            tagsIndex = 3;
        } else {
            imagesIndex = -1;
            tagsIndex = 2;
        }

        if (Dimens.showTranscription && mode == 6) {
            names.add(getString(R.string.show_transcription_in_training));
            icons.add(transcriptionIcon);
            transcriptionIndex = tagsIndex;
            tagsIndex++;
        }

        int slidesIndex = tagsIndex + 1;

        names.add(getString(R.string.show_tags));
        icons.add(tagsIcon);
        names.add(getString(R.string.display_non_fitting_text_with_slides));
        icons.add(slidesIcon);
        names.add(getString(R.string.night_mode));
        icons.add(nightIcon);

        IconSpinnerAdapter adapter = new IconSpinnerAdapter(this, names.toArray(new String[0]), icons.toArray(), getHelper());
        adapter.backgroundColor = R.color.color_10;
        adapter.paddingStart = Dimens.margin;
        adapter.paddingEnd = Dimens.spinnerPadding;

        editSpinner.setAdapter(adapter);
        // The index arguments must match the order in which names were added above, or clicks
        // reach the wrong option.
        editSpinner.itemSelectedListener = new ItemSelectedListener(this, flags, imagesIndex, tagsIndex + 2, slidesIndex, transcriptionIndex, tagsIndex, 1);
        propertyLayout.setOnClickListener(new TrainActionListener(this, 15));
        editSpinner.post(new DelayedFlagTask(flags, 9));
    }

    public final void setupSoundMenu() {
        // Reads the two sound flags, passing mode != 3 and mode != 6 as the last arguments, and
        // builds the three-item sound menu. The spinner itself is disabled; taps on soundLayout go
        // through ButtonActionListener. The icon then shows the state: both off uses sound_1,
        // question off sound_3, answer off sound_2, and both on ic_menu_sound.
        boolean questionSound = getHelper().getAppUtils().isSoundQuestionTrain(this, getDictionaryId(), mode, mode != 3);
        soundEnabled = new boolean[]{questionSound, getHelper().getAppUtils().isSoundAnswerTrain(this, getDictionaryId(), mode, mode != 6)};

        boolean[] flags = {true};

        Drawable soundIcon = getHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_sound);
        int soundOffIcon = AppUtils.toNightDrawable(R.drawable.ic_menu_sound_1);
        Drawable settingsIcon = helper.getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_settings_3);

        String[] names = {getString(R.string.question), getString(R.string.answer), getString(R.string.voice_settings)};
        Object[] icons = {
                soundEnabled[0] ? soundIcon : Integer.valueOf(soundOffIcon),
                !soundEnabled[1] ? Integer.valueOf(soundOffIcon) : soundIcon,
                settingsIcon
        };

        IconSpinnerAdapter adapter = new IconSpinnerAdapter(this, names, icons, getHelper());
        adapter.backgroundColor = R.color.color_10;
        adapter.paddingStart = Dimens.marginSmall;
        adapter.paddingEnd = Dimens.spinnerPadding;

        soundSpinner.setAdapter(adapter);
        // The spinner cannot be opened by touching it directly; only soundLayout's listener reacts
        // to taps.
        soundSpinner.setClickable(false);
        soundSpinner.setEnabled(false);
        soundSpinner.itemSelectedListener = new OptionSelectListener(4, this, flags);
        soundLayout.setOnClickListener(new ButtonActionListener(22, this));
        soundSpinner.post(new DelayedFlagTask(flags, 6));

        if (!soundEnabled[0] && !soundEnabled[1]) {
            soundIconLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.ic_menu_sound_1));
            return;
        }

        if (!soundEnabled[0]) {
            soundIconLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.ic_menu_sound_3));
            return;
        }

        if (!soundEnabled[1]) {
            soundIconLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.ic_menu_sound_2));
            return;
        }

        soundIconLayout.setBackgroundDrawable(getHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_sound));
    }

    /**
     * Does nothing while a timer exists; otherwise the first tick comes after 7 seconds and then
     * every 7 seconds. stopTimer sets the field to null, so the next call makes a new Timer, since
     * a cancelled java.util.Timer cannot take new tasks.
     */
    public final void startTimer() {
        if (timer == null) {
            focusRequest = new androidx.media.n_2(new TrainTickTask(this, 0));

            timer = new Timer();

            timer.schedule(new DispatchTask(13, this), 7000, 7000);
        }
    }

    /**
     * With false, all four link lines are hidden. With true, dictionary must be non-null, because
     * its language is read. Keys 3 and 4 select the Oxford and Cambridge entries in the stats
     * table, and a missing entry counts like status 1. The additions line shows only when some
     * link qualifies and the example text is already visible.
     */
    public final void updateLinksVisibility(boolean checkAccess) {
        Integer oxfordKey = 3;
        Integer cambridgeKey = 4;

        if (checkAccess) {
            boolean hasYouTube = accessChecker.isLanguageSupported(dictionary);
            youtubeLayout.setVisibility(hasYouTube ? View.VISIBLE : View.GONE);

            Language dicLang = dictionary.getLanguage(getHelper());

            String lang = dicLang.code.toLowerCase();

            BatchWriter r = getRepository().getBooleanTable();
            Map<Integer, CardStat> stats = r.getStats(lang, Collections.unmodifiableList(Arrays.asList(oxfordKey, cambridgeKey)));

            CardStat oxfordStat = stats.get(oxfordKey);
            CardStat cambridgeStat = stats.get(cambridgeKey);

            boolean hasOxford = (oxfordStat == null || oxfordStat.status == 1) && LanguageSets.languageSet.contains(dicLang);

            boolean hasCambridge = (cambridgeStat == null || cambridgeStat.status == 1) && LanguageSets.otherLanguageSet.contains(dicLang);

            boolean showAdditions = (hasYouTube || hasOxford || hasCambridge) && exampleText.getVisibility() == View.VISIBLE;

            exampleAdditionsLayout.setVisibility(showAdditions ? View.VISIBLE : View.GONE);
            oxfordLinkLayout.setVisibility(hasOxford ? View.VISIBLE : View.GONE);
            cambridgeLinkLayout.setVisibility(hasCambridge ? View.VISIBLE : View.GONE);

            return;
        }

        youtubeLayout.setVisibility(View.GONE);
        exampleAdditionsLayout.setVisibility(View.GONE);
        oxfordLinkLayout.setVisibility(View.GONE);
        cambridgeLinkLayout.setVisibility(View.GONE);
    }

    /**
     * Returns null when wordIds is empty or position is out of range; the copy of position keeps
     * the bounds check and the lookup on the same index.
     */
    public final Word getCurrentWord() {
        int currentPos = position;

        if (wordIds != null && !wordIds.isEmpty() && currentPos >= 0 && currentPos < wordIds.size()) {
            Long id = wordIds.get(currentPos);

            if (id != null) {
                Word word;

                // Reuses the cached word only when its id matches the list entry, so a rebuilt or
                // reordered list never returns a stale word.
                if (currentPos == position && cachedWord != null && cachedWord.id == id) {
                    word = cachedWord;
                } else {
                    word = getRepository().getMetaTable().findById(id);

                    if (currentPos == position) {
                        cachedWord = word;
                    }
                }

                return word;
            }
        }

        return null;
    }

    public final String getAnswerText() {
        // Never returns null, so callers can trim and measure without checks.
        return answerInput.getText() != null ? answerInput.getText().toString() : "";
    }

    /**
     * Returns [first side present, second side present] after the same mode-3 swap as
     * buildExamplesText; the loop stops once both are found, and an empty or null list gives two
     * false values.
     */
    public final boolean[] getExampleFlags() {
        boolean exampel = false;
        boolean exampelEn = false;

        if (examples != null && examples.size() != 0) {
            boolean reverse = mode == 3;

            for (String[] ss : examples) {
                if (ss != null && ss.length != 0) {
                    String s1 = ss[0] != null ? ss[0].trim() : null;
                    String s2 = ss.length > 1 && ss[1] != null ? ss[1].trim() : null;

                    if (reverse) {
                        String tm = s1;

                        s1 = s2;
                        s2 = tm;
                    }

                    if (s1 != null && s1.length() > 0) {
                        exampel = true;
                    }

                    if (s2 != null && s2.length() > 0) {
                        exampelEn = true;
                    }

                    if (exampel && exampelEn) {
                        break;
                    }
                }
            }
        } else {
            return new boolean[] { false, false };
        }

        return new boolean[] { exampel, exampelEn };
    }

    /**
     * Boxes selectedIds into a new mutable list in the same order; a null selectedIds throws.
     * cachedWord is cleared so the next lookup reads the database.
     */
    public final void rebuildWordList() {
        int len = selectedIds.length;
        Long[] array = new Long[len];

        for (int i = 0; i < selectedIds.length; i++) {
            array[i] = (long) selectedIds[i];
        }

        wordIds = new ArrayList<>(Arrays.asList(array));
        cachedWord = null;
    }

    public final DatabaseManager getRepository() {
        return repository != null ? repository : (repository = new DatabaseManager(this));
    }

    /**
     * 0 stands for "no dictionary" for callers that only need an id.
     */
    public final long getDictionaryId() {
        return dictionary != null ? dictionary.id : 0;
    }

    /**
     * Throws IllegalStateException when no dictionary is set, so the callers here check dictionary
     * first.
     */
    public final DictionaryHelper getTrainer() {
        if (trainer != null) return trainer;

        if (!(dictionary != null)) throw new IllegalStateException("dictionaryId is can't be null");

        return trainer = new DictionaryHelper(this, mode, dictionary);
    }

    public final AppContext getHelper() {
        return helper != null ? helper : (helper = AppContext.get());
    }

    /**
     * Speaks the question when question sound is on, or always when playOnly is true. The spoken
     * text is what questionText currently shows, so in mode 3 that is the joined translations.
     */
    public final void checkAnswer(boolean playOnly) {
        if (soundEnabled[0] || playOnly) {
            Word word = getCurrentWord();

            if (word != null) {
                CharSequence cs = questionText.getText();
                String wordId = cs != null ? cs.toString() : null;
                if (dictionary != null) getTrainer().playQuestion(wordId, word, getRepository());
            }
        }
    }

    /**
     * Works only while started. With position still 0 nothing has been practiced, so it saves and
     * closes without a dialog. Otherwise it replaces any open completion dialog with a new one.
     * That dialog has Continue and Close buttons, and the Close button is passed twice. trainEnd
     * picks the passed title over the statistics title.
     */
    public final void showFinishDialog(boolean trainEnd) {
        if (started) {
            if (position == 0 && position < wordIds.size()) {
                saveAndFinish();

                return;
            }

            // Scheduled at most once per drill, 5 seconds after the first completion dialog.
            if (adController != null && !adShownAtEnd) {
                adShownAtEnd = true;

                Handler h = new Handler();
                Runnable r = new TrainTask(this, 1);
                h.postDelayed(r, 5000);
            }

            Button left = new Button(this);
            left.setText(R.string.continue_2);
            left.setOnClickListener(new TrainActionListener(this, 12));

            Button center = new Button(this);
            center.setText(R.string.close);
            center.setOnClickListener(new TrainActionListener(this, 13));

            if (finishDialog != null) finishDialog.dismiss();

            finishDialog = null;

            String s = trainEnd ? getString(R.string.train_passed) : getString(R.string.statistics_of_trainings);

            finishDialog = new DialogHelper().showTrainCompleteDialog(this, getHelper(), getRepository(), s, getDictionaryId(), left,
                            center, center);
        }
    }

    /**
     * Safe to call repeatedly; it also drops focusRequest so startTimer builds a fresh pair.
     */
    public final void stopTimer() {
        if (timer != null) timer.cancel();

        timer = null;
        focusRequest = null;
    }

    /**
     * Runs the deferred study work for this dictionary before the activity closes.
     */
    public final void saveAndFinish() {
        StudyHelper q = getHelper().getStudyHelper();
        q.runDeferred(getRepository(), dictionary);

        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();

        started = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        started = false;

        // Besides the timer and dialog, the speech player is released; getTrainer builds a trainer
        // here if none existed, just to read its player.
        stopTimer();

        if (finishDialog != null) {
            finishDialog.dismiss();
            finishDialog = null;
        }

        if (dictionary != null) {
            DictionaryHelper trainer = getTrainer();
            Speaker speaker = trainer.player;

            if (speaker != null) {
                speaker.release();
            }

            trainer.player = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // No tick runs while the activity is paused; resuming posts a task 51 ms later.
        stopTimer();
    }

    @Override
    public final void onResume() {
        super.onResume();

        new Handler().postDelayed(new TrainTask(this, 6), 51);
    }

    @Override
    public final void onStop() {
        super.onStop();

        stopTimer();

        if (dictionary != null) {
            Speaker speaker = getTrainer().player;

            if (speaker != null) {
                // Only stopped, not released, because the activity may come back to the
                // foreground; release happens in onDestroy.
                speaker.stop();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // A pending dialog is dismissed so it is not left open while the activity is saved and
        // rebuilt.
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }

        pendingDialog = null;

        // Saved keys: "position", "SHOW_FINISH_DIALOG" when the dialog is showing, "id" for
        // selected ids, "AD_SHOWED" and "AD_SHOWED_IN_THE_END" when adController exists, and
        // "ED_NAME" for the typed text.
        outState.putInt("position", position);

        if (finishDialog != null && finishDialog.isShowing()) {
            outState.putBoolean("SHOW_FINISH_DIALOG", true);
        }

        if (selectedIds != null && selectedIds.length > 0) {
            outState.putLongArray("id", selectedIds);
        }

        if (adController != null) {
            outState.putBoolean("AD_SHOWED", adShown);
            outState.putBoolean("AD_SHOWED_IN_THE_END", adShownAtEnd);
        }

        if (answerInput.getText() != null) {
            outState.putString("ED_NAME", answerInput.getText().toString());
        }

        super.onSaveInstanceState(outState);
    }

    public final String buildExamplesText(boolean showRussian) {
        if (examples != null && examples.size() != 0) {
            boolean reverse = mode == 3;

            String en, ru;

            StringBuilder sb = new StringBuilder();

            for (String[] nowExample : examples) {
                en = nowExample != null && nowExample.length > 0 && nowExample[0] != null
                        ? nowExample[0].trim() : "";
                ru = nowExample != null && nowExample.length > 1 && nowExample[1] != null
                        ? nowExample[1].trim() : "";

                if (reverse) {
                    String tm = en;

                    en = ru;
                    ru = tm;
                }

                if (sb.length() > 0) sb.append("\n");

                sb.append(en);

                if (showRussian && ru.length() > 0) {
                    if (en.length() > 0) sb.append(" - ");

                    sb.append(ru);
                }
            }

            if (sb.length() > 0) return sb.toString();
        } else {
            return "";
        }

        return null;
    }

    /**
     * Sets maxLines to the number of whole lines that fit: it uses the measured height, or the
     * layout height before measuring, minus padding. Example: 200 px with 10 px padding each side
     * and 45 px lines gives 180 / 45 = 4. Nothing changes when the height or line height is
     * unknown or the result is 0.
     */
    public static void limitMaxLines(TextViewPartShow textView1) {
        int height = (int) Math.max(textView1.getHeight(), 0);

        if (height < 1) {
            height = textView1.getLayoutParams().height;
        }

        if (height > 0 && textView1.getLineHeight() > 0) {
            if (textView1.getPaddingTop() > 0) {
                height -= textView1.getPaddingTop();
            }

            if (textView1.getPaddingBottom() > 0) {
                height -= textView1.getPaddingBottom();
            }

            int max = height / textView1.getLineHeight();

            if (max > 0) {
                textView1.setMaxLines(max);
            }
        }
    }

    /**
     * Text that trims to null clears the line and leaves it transparent; otherwise the new text
     * fades in over 200 ms from alpha 0.
     */
    public final void showAdditionText(String text) {
        AppUtils t = getHelper().getAppUtils();
        text = t.getTrimmedText(text);

        if (text != null) {
            answerAdditionText.clearAnimation();
            answerAdditionText.setAlpha(0);
            answerAdditionText.setText(text);
            ViewPropertyAnimator ap = answerAdditionText.animate().alpha(1).setDuration(200);
            ap.start();
        } else {
            answerAdditionText.setText(null);
            answerAdditionText.setAlpha(0);
        }
    }

    /**
     * The start height comes from, in order, the stored exampleHeight, a fixed layout height, then
     * the measured height. Storing it lets showNextWord give the next word's link the same height
     * before this 300 ms size animation runs.
     */
    public final void animateExampleHeight() {
        ViewGroup.LayoutParams params = exampleShowText.getLayoutParams();

        int startHeight = exampleHeight > 0 ? exampleHeight
                : params.height > 0 ? params.height : exampleShowText.getHeight();

        exampleHeight = startHeight;
        SizeAnimation animation = new SizeAnimation(this, params, 2);

        animation.setDuration(300);
        exampleShowText.startAnimation(animation);
    }

    /**
     * A screen counts as wide when its longer side is at least 5 units plus baseOffset. Smaller
     * screens flagged portrait_only always report false, and with forceOrientation they are also
     * locked to portrait. All others follow the is_landscape resource.
     */
    public final boolean isLandscape(boolean forceOrientation) {
        boolean wideScreen = Math.max(Dimens.screenHeight, Dimens.screenWidth) >= Dimens.unitSize * 5 + Dimens.baseOffset;

        if (!wideScreen && getResources().getBoolean(R.bool.portrait_only)) {
            if (forceOrientation) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            return false;
        }

        return getResources().getBoolean(R.bool.is_landscape);
    }

    public final void logEvent(String name) {
        if (analytics == null) return;

        // Event names are prefixed with the class's simple name, e.g. "ATrain4_start".
        analytics.log(getClass().getSimpleName() + "_" + name);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful result carrying both extras, with id and name of at least 1;
        // name 2 removes that id from the drill, and other values only rebuild the list and show
        // the word again.
        if (data != null && resultCode == RESULT_OK && data.hasExtra("id") && data.hasExtra("name")) {
            int name = data.getIntExtra("name", 0);
            long id = data.getLongExtra("id", 0);

            if (id >= 1 && name >= 1) {
                if (name == 2) {
                    // Drops the returned id from the selected words.
                    if (selectedIds != null && selectedIds.length >= 1) {
                        // Copies every id except the first match into an array one shorter.
                        // Example: [5, 7, 9] without 7 gives [5, 9]; with id 9, the last slot is
                        // never copied and the trailing check accepts [5, 7]. An absent id leaves
                        // selectedIds unchanged.
                        boolean changed = false;
                        long[] popVariants = new long[selectedIds.length - 1];
                        int current = 0;

                        for (int i = 0; i < selectedIds.length && current < popVariants.length; i++) {
                            long idPop = selectedIds[i];

                            if (idPop == id) {
                                changed = true;
                                current--;
                            } else {
                                popVariants[current] = idPop;
                            }

                            current++;
                        }

                        if (changed || selectedIds[selectedIds.length - 1] == id) {
                            selectedIds = popVariants;
                        }

                        // position is kept, so the word that slid into the current slot is shown
                        // next.
                        rebuildWordList();
                        showNextWord(false);

                        return;
                    }
                }

                rebuildWordList();
                showNextWord(false);
            }
        }
    }

    /**
     * True for space and the listed punctuation and bracket characters; letters and digits return
     * false.
     */
    public static boolean isSeparator(char letter) {
        switch (letter) {
            case ' ':
            case '_':
            case '-':
            case '.':
            case ',':
            case '/':
            case '\\':
            case '(':
            case ')':
            case '{':
            case '}':
            case '[':
            case ']':
            case '!':
            case '?':
            case '+':
            case '\'':
            case '"':
            case ':':
            case ';':
                return true;
            default:
                return false;
        }
    }
}
