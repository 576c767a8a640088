/*
 * Runs a multiple-choice training pass over a list of word ids: each step shows one word as a
 * question (its name in mode 0, its translation in mode 1), with optional image cards,
 * transcription, tags and shuffled example sentences, above a grid of answers filled by
 * WordGridAdapter. onCreate binds and themes the views, then posts a TaskRunnable with the saved
 * state. showWord is the central step: it rebuilds wordList from wordIds when empty, renders the
 * word at position, skips ids with no stored word, and opens showFinishDialog at the end. The
 * spinner menus built by setupEditMenu and setupSoundMenu set the flags that showWord,
 * saveWordText and saveWordTranslation read. The carousel timer is started by showWord and stopped
 * by showWord, onPause, onStop and onDestroy.
 */
package com.torrefen;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import analytics.EventLogger;

import app.cardview.ScaledCardView;

import app.clicks.ClickCallback;

import com.torrefen.view.TextViewPartShow;

import app.dialogs.AppContext;
import core.DictionaryHelper;
import app.dialogs.Speaker;
import app.dialogs.StudyHelper;

import app.db.BatchWriter;
import app.db.DatabaseManager;

import app.core.DialogHelper;

import app.ui.handlers.DelayedFlagTask;
import app.ui.handlers.Dimens;
import app.ui.handlers.ItemSelectedListener;
import app.ui.handlers.ItemClickHandler;
import app.ui.handlers.LanguageSets;
import app.ui.handlers.TrainButtonListener;
import app.ui.handlers.TrainRevealTask;
import app.ui.handlers.TrainTask2;
import handlers.WordGridAdapter;

import app.exec.ExecutorHelper;

import app.items.IconSpinnerAdapter;
import app.items.QuestionRowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;

import app.session2.AppHelper;

import app.model2.UrlBuilder;

import app.model.CardImageSource;
import app.model.CardStat;
import app.model.Dictionary;
import app.model.Dictionary2;
import app.model.Language;
import app.model.Word;

import app.text.StringUtils;

import app.tasks.TaskRunnable;

import app.ui.DispatchTask;
import app.ui.OptionSelectListener;
import app.ui.ViewToggleRunnable;

import app.util.AppUtils;


/**
 * Most state is held in public fields, so helper tasks and listeners constructed with this
 * activity can read and change it directly.
 */
public class ATrain1 extends Activity {
	public static final int REQUEST_CODE;

	static {
		REQUEST_CODE = 0;
	}

	public Dictionary dictionary;
	public EventLogger analytics;
	public AudioManager audioManager;

	public final Random random = new Random();

	public LinearLayout questionContainer;

	public RelativeLayout menuLayout;
	public RelativeLayout questionMainLayout;
	public RelativeLayout questionLayout;
	public LinearLayout imagesLayout;
	public LinearLayout mainLayout;

	public LinearLayout youtubePronunciationLayout;
	public TextView youtubePronunciationText;
	public LinearLayout youtubeImageLayout;

	public LinearLayout oxfordLinkLayout;
	public LinearLayout cambridgeLinkLayout;
	public TextView oxfordLinkText;
	public TextView cambridgeLinkText;

	public TextViewPartShow tagsView;
	public TextViewPartShow questionView;
	public TextViewPartShow questionAdditionView;

	public List tagList; public ArrayList exampleSentences;

	public RelativeLayout exampleShowLayout;
	public TextView exampleShowText;
	public TextView exampleText;
	public TextView exampleShowText2;
	public TextView exampleHideText;

	public ScrollView exampleScroll;

	public LinearLayout showAnswerLayout;
	public ProgressBar progressBar;
	public LinearLayout soundLayout;
	public LinearLayout propertyLayout;
	public LinearLayout fontLayout;
	public LinearLayout closeLayout;

	public LinearLayout adLayout;
	public LinearLayout soundIconLayout;
	public LinearLayout propertyIconLayout;
	public LinearLayout showAnswerIconLayout;
	public FrameLayout imagesFrame;
	public LinearLayout fewImagesLayout;

	public GridView wordsGrid;
	public LinearLayout exampleAdditionsLayout;

	public int counter;
	public int cardSize;

	/**
	 * Question direction: 0 asks the word name, 1 asks its translation. With mode 1,
	 * hasExampleLanguages and buildExampleText swap the two example columns.
	 */
	public int mode;
	public static final int DEFAULT_VALUE = 0; public boolean examplesOpened; public int translationHeight;
	public boolean showImagesFlag;
	public boolean showTranscriptionFlag;
	/**
	 * Set by highlightCurrentWord once the correct grid row has been marked. Also saved in
	 * onSaveInstanceState under "showAnswer".
	 */
	public boolean answerShown;
	public boolean answerChosen;
	public boolean wrongAnswerChosen;
	public boolean soundPlayed;
	public boolean adShown;
	public boolean finalAdShown;

	public boolean showTagsFlag;

	/**
	 * Stays -1 unless another part of the program changes it. It is written to the saved state
	 * under "MAX_VALUE_COUNT_ID".
	 */
	public int maxValueCount = -1;

	/**
	 * Fetches the shared AppContext the first time and caches it in appHelper. Code that reads
	 * appHelper directly is only safe after a call to this method.
	 */
	public final AppContext getAppContext() {
		AppContext appHelper = this.appHelper;
		if (appHelper == null) { appHelper = AppContext.get(); }
		this.appHelper = appHelper;
		return appHelper;
	}

	/**
	 * When true, the card size computed in showWord also subtracts room for the ad strip.
	 */
	public boolean hasFooterSpace = true;

	@Override
	public final void attachBaseContext(Context newBase) {
		// Runs before onCreate, so it must reach AppUtils through getAppContext(); no field has
		// been set up yet at this point.
		super.attachBaseContext(getAppContext().getAppUtils().applyLocaleContext(newBase));
	}

	/**
	 * learnedFlag is copied from word.closed in showWord and picks the checkbox icon of the
	 * "learned" menu item. cachedWord is the Word last loaded by getWordAt for the current
	 * position.
	 */
	public boolean learnedFlag; public Word cachedWord;
	/**
	 * initialWordIds is saved under "A_WORDS_VALUES_ID". position indexes wordList and is also the
	 * progress value passed to animateProgress.
	 */
	public int position; public int pendingCount; public long[] initialWordIds;
	public SpinnerMDH editSpinner; public boolean []soundFlags;
	public SpinnerMDH soundSpinner;

	/**
	 * Its isLanguageSupported(dictionary) result decides whether the pronunciation row and the
	 * example link row can be shown.
	 */
	public final UrlBuilder learnedTracker = new UrlBuilder(3);

	public AppContext appHelper;
	public DictionaryHelper dictionaryHelper;
	public Timer carouselTimer;
	public androidx.media.n_2 mediaHelper;
	/**
	 * When false, highlightCurrentWord does nothing.
	 */
	public boolean highlightEnabled = true;

	public ExecutorHelper adController;

	/**
	 * Boxed Long copy of wordIds that showWord walks by position. wordIds is the source:
	 * onActivityResult may shrink it, and rebuildWordList copies it again.
	 */
	public ArrayList wordList;
	public long[] wordIds;

	public Dialog finishDialog;
	public Dialog tooFewWordsDialog;

	/**
	 * True between onStart and onDestroy. showFinishDialog returns at once while it is false.
	 */
	public boolean started;

	public DatabaseManager database;

	/**
	 * Shuffles the whole list, then shuffles each full run of size/2 and then size/3 elements. For
	 * 10 elements it shuffles [0,5) and [5,10), then [0,3), [3,6) and [6,9); index 9 is untouched
	 * in the last pass. The passes stop once a run would be shorter than 2.
	 */
	public static void shuffleList(List list) {
		new AppHelper(list, list.size() / 2);
		new AppHelper(list, list.size());
		Collections.shuffle(list, new Random(System.nanoTime() + 1000L));

		for (int i = 2; i < 4; i++) {
			int segmentSize = list.size() / i;
			if (segmentSize < 2) { break; }

			// end <= size keeps each sublist inside the list, so a tail shorter than segmentSize
			// is not reshuffled in that pass.
			for (int start = 0, end = segmentSize; end <= list.size(); start += segmentSize, end += segmentSize) {
				new AppHelper(list, list.size() / 2);
				new AppHelper(list, list.size());
				List sublist = list.subList(start, end);
				Collections.shuffle(sublist, new Random(System.nanoTime() + 1000L));
			}
		}
	}

	/**
	 * Caps the line count so the text fits its box. The measured height is used, or the layout
	 * height if the view is not laid out yet; positive paddings are subtracted. Example: 200 px
	 * high, 10 px padding top and bottom, 40 px lines gives 180/40 = 4 lines. A non-positive
	 * height (such as MATCH_PARENT or WRAP_CONTENT params) leaves maxLines unchanged.
	 */
	public static void limitLinesToHeight(TextViewPartShow textView) {
		int availableHeight = Math.max(textView.getHeight(), 0);
		if (availableHeight < 1) { availableHeight = textView.getLayoutParams().height; }
		int adjustedHeight = availableHeight;

		if (availableHeight > 0 && textView.getLineHeight() > 0) {
			if (textView.getPaddingTop() > 0) { adjustedHeight -= textView.getPaddingTop(); }
			if (textView.getPaddingBottom() > 0) { adjustedHeight -= textView.getPaddingBottom(); }
			int lineCount = adjustedHeight / textView.getLineHeight();
			if (lineCount > 0) { textView.setMaxLines(lineCount); }
		}
	}

	/**
	 * Applies theme colours, icons and text sizes to the bound views, then rebuilds the sound
	 * menu. It returns at once while fontLayout is null, that is, before onCreate has bound the
	 * views.
	 */
	public final void applyTheme() {
		Integer textSize = 15;
		if (fontLayout == null) { return; }

		getAppContext().getAppUtils().getClass();
		AppUtils.isNightModeEnabled(this);

		Window window = getWindow();
		if (window != null) {
			AppUtils.setSystemUiFlags(window);
			// The status bar takes the same themed colour as the screen background (color_10).
			window.setStatusBarColor(AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.color_10)));
		}

		AppUtils.setWhiteBackground(fontLayout);

		org.apache.xmlbeans.impl.values.a_2.s(R.color.color_10, getResources(), fontLayout);
		exampleScroll.setBackgroundColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));

		AppUtils utils = getAppContext().getAppUtils(); utils.getClass();
		closeLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_cancel_black));

		utils = getAppContext().getAppUtils(); utils.getClass();
		propertyIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_settings_1));

		propertyLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_stroke_blue));

		utils = getAppContext().getAppUtils(); utils.getClass();
		showAnswerIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_question_2));

		showAnswerLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_stroke_blue));

		soundLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_stroke_blue));

		youtubeImageLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.youtube));

		org.apache.xmlbeans.impl.values.a_2.s(R.color.color_3, getResources(), exampleAdditionsLayout);

		questionView.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
		questionAdditionView.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));

		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), exampleShowText);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), exampleShowText2);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, getResources(), exampleHideText);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, getResources(), exampleText);

		tagsView.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_26)));

		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), youtubePronunciationText);

		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), oxfordLinkText);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), cambridgeLinkText);

		progressBar.getProgressDrawable().setColorFilter(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)), PorterDuff.Mode.SRC_IN);

		editSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
		soundSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));

		// setupSoundMenu needs soundSpinner and soundIconLayout bound, which holds once fontLayout
		// is non-null here.
		setupSoundMenu();

		// The question text is 20 sp; every other text view here uses 15 sp.
		Integer questionSize = 20;
		utils = getAppContext().getAppUtils(); utils.getClass(); AppUtils.setTextSizeIfPositive(questionView, questionSize);
		utils = getAppContext().getAppUtils(); utils.getClass(); AppUtils.setTextSizeIfPositive(questionAdditionView, textSize);
		utils = getAppContext().getAppUtils(); utils.getClass(); AppUtils.setTextSizeIfPositive(tagsView, textSize);

		utils = getAppContext().getAppUtils(); utils.getClass(); AppUtils.setTextSizeIfPositive(exampleShowText, textSize);
		utils = getAppContext().getAppUtils(); utils.getClass(); AppUtils.setTextSizeIfPositive(exampleText, textSize);
		utils = getAppContext().getAppUtils(); utils.getClass(); AppUtils.setTextSizeIfPositive(exampleShowText2, textSize);

		utils = getAppContext().getAppUtils(); utils.getClass(); AppUtils.setTextSizeIfPositive(youtubePronunciationText, textSize);

		oxfordLinkText.setTextSize(15.0F);
		cambridgeLinkText.setTextSize(15.0F);
	}

	/**
	 * Creates the DatabaseManager lazily on first use and reuses it after that.
	 */
	public final DatabaseManager getDatabase() {
		DatabaseManager database = this.database;
		if (database == null) { database = new DatabaseManager(this); }
		this.database = database;
		return database;
	}

	/**
	 * Returns 0 when no dictionary is loaded. The id keys the per-dictionary display and sound
	 * settings read through AppUtils.
	 */
	public final long getDictionaryId() {
		Dictionary2 entity = dictionary;
		return entity != null ? entity.id : 0L;
	}

	/**
	 * Prefixes the event with the runtime class name; for example "finish" is logged as
	 * "ATrain1_finish". Nothing is logged before onCreate creates the logger.
	 */
	public final void logEvent(String event) {
		EventLogger logger = analytics;
		if (logger == null) { return; }
		logger.log(getClass().getSimpleName() + "_" + event);
	}

	public final void showWord(boolean fromInit) {
		// The carousel is stopped while the view is rebuilt and restarted near the end of this
		// method.
		stopCarousel();

		// Closes any example panel left open from the previous word without running the follow-up
		// view.
		dismissExamples(false);

		if (wordList == null || wordList.isEmpty()) {
			rebuildWordList();
			// A test needs at least two words. With fewer, a modal message is shown and rendering
			// stops.
			if (wordList == null || wordList.size() < 2) {
				Button okButton = new Button(this);
				okButton.setOnClickListener(new TrainButtonListener(this, 13));
				(tooFewWordsDialog = getAppContext().getDialogs().showMessage(this, R.string.too_few_words_for_the_test, okButton)).setCanceledOnTouchOutside(false);
				tooFewWordsDialog = null;
				getAppContext().pendingDialog = null;
				return;
			}
			// When the list was rebuilt and holds two or more ids, TrainTask2 is posted 250 ms
			// later and rendering goes on.
			new Handler().postDelayed(new TrainTask2(this, 3), 250L);
		}

		// The bar counts in hundredths of a word so that animateProgress can animate smoothly.
		// With 20 words the max is 2000, and position 5 maps to 500.
		progressBar.setMax(wordList.size() * 100);
		animateProgress(position);

		// Only lists longer than 30 words get a midway point. With 40 words it is position 20;
		// with 30 words it is Integer.MAX_VALUE, which position never reaches. adShown keeps the
		// branch to one run per pass.
		int adsTime = wordList.size() > 30 ? wordList.size() / 2 : Integer.MAX_VALUE;
		if (position == adsTime && adController != null && !adShown) {
			adShown = true;
			Object lock = ExecutorHelper.lock;
			getAppContext();
			adController = new ExecutorHelper();
			finalAdShown = false;
		}

		if (position >= wordList.size()) { showFinishDialog(true); return; }

		Word word = getWordAt(position);
		// An id with no stored word is skipped by moving to the next position and rendering again.
		if (word == null) { position++; answerShown = false; showWord(fromInit); return; }

		learnedFlag = word.closed; getDatabase().getMetaTable().markTrained(word);
		questionView.reset();
		questionAdditionView.reset();
		tagsView.reset();

		List<CardImageSource> frames = null;
		// Image cards load only when both the global Dimens.showImages switch and this
		// dictionary's showImagesFlag are on.
		if (Dimens.showImages && showImagesFlag) { frames = getDatabase().getStreamTable().getByWordId(word.id); }
		// Each old card has clearImage called before the containers are emptied. Both containers
		// are then hidden at alpha 0 so the new cards can fade in.
		if (fewImagesLayout != null) { for (int i = 0; i < fewImagesLayout.getChildCount(); ++i) { ScaledCardView frame = (ScaledCardView)fewImagesLayout.getChildAt(i); if (frame == null) { continue; } frame.clearImage(); } }
		if (imagesLayout != null) { for (int i = 0; i < imagesLayout.getChildCount(); ++i) { ScaledCardView frame = (ScaledCardView)imagesLayout.getChildAt(i); if (frame == null) { continue; } frame.clearImage(); } }
		imagesLayout.removeAllViews(); imagesFrame.setAlpha(0);
		fewImagesLayout.removeAllViews(); fewImagesLayout.setAlpha(0); fewImagesLayout.setVisibility(View.GONE);
		imagesFrame.setVisibility(View.GONE);

		// size of an image card, computed once from the free space of the screen
		int size = cardSize;
		// cardSize is computed only once; later words reuse it. It is the question area height
		// minus the menu, the example row, a small margin and the ad reserve. The result is
		// clamped to at least Dimens.minImageSize and at most three image sizes. Example: 900 -
		// 100 - 60 - 8 - 50 = 682, and with imageSize 200 that is capped to 600.
		if (size <= 0) {
			cardSize = questionMainLayout.getHeight();
			cardSize -= menuLayout.getHeight();
			cardSize -= menuLayout.getPaddingBottom();
			cardSize -= menuLayout.getPaddingTop();

			cardSize -= exampleShowLayout.getHeight();
			cardSize -= exampleShowLayout.getPaddingBottom();
			cardSize -= exampleShowLayout.getPaddingTop();

			cardSize -= Dimens.marginSmall;

			if (hasFooterSpace) {
				// A hidden ad reserves half of Dimens.adHeight. A visible ad reserves half of the
				// part of that height the ad layout does not already take, which is 0 once it is
				// fully laid out.
				if (adLayout.getVisibility() != View.VISIBLE) { cardSize -= (Dimens.adHeight / 2);
				} else {
					cardSize -= (Dimens.adHeight - adLayout.getHeight()) / 2; }
			}

			cardSize = Math.max(cardSize, Dimens.minImageSize); size = Math.min(cardSize, Dimens.imageSize * 3);
			cardSize = size;
		}

		float weightQuestion = 1f;

		if (frames != null && frames.size() > 0) {
			// Portrait: if the cards' total width exceeds the screen width, they go into the
			// scrolling imagesLayout, otherwise into fewImagesLayout. Example: 3 cards of 300 px
			// with marginLarge 20 gives 880, which is below 1080 - 20, so fewImagesLayout.
			// Landscape: a single card uses fewImagesLayout, more use imagesLayout, and every card
			// is Dimens.imageSize.
			int cardSpace = frames.size() * size - Dimens.marginLarge;
			if (isLandscapeLayout(false)) { size = Dimens.imageSize; }
			ViewGroup container = isLandscapeLayout(false) ? frames.size() < 2 ? fewImagesLayout : imagesLayout : cardSpace > (Dimens.screenWidth - Dimens.marginLarge) ? imagesLayout : fewImagesLayout;
			long seed = System.nanoTime();
			// Card order is shuffled on every showing.
			Collections.shuffle(frames, new Random(seed));
			for (CardImageSource f : frames) {
				AppContext context = getAppContext();
				View imageView = new ScaledCardView(this, context, f, size);
				container.addView(imageView, size, size);

				imageView.setOnClickListener(new ClickCallback(10, this, f));
			}
			// Only the chosen container is made visible. It fades in over 350 ms after a 250 ms
			// delay.
			if (container == fewImagesLayout) {
				fewImagesLayout.setVisibility(View.VISIBLE);
				fewImagesLayout.clearAnimation();
				fewImagesLayout.animate().alpha(1).setStartDelay(250).setDuration(350).setListener(null);
			} else { imagesFrame.setVisibility(View.VISIBLE);
				imagesFrame.clearAnimation();
				imagesFrame.animate().alpha(1).setStartDelay(250).setDuration(350).setListener(null);
			}

			ViewGroup.LayoutParams imagesFrameParams = imagesFrame.getLayoutParams();
			ViewGroup.LayoutParams fewImagesParams = fewImagesLayout.getLayoutParams();

			// Landscape fixes the container width (a column of cards); portrait fixes its height
			// (a strip of cards).
			if (isLandscapeLayout(false)) { imagesFrameParams.width = size; fewImagesParams.width = size; } else { imagesFrameParams.height = size; fewImagesParams.height = size; }
			imagesFrame.setLayoutParams(imagesFrameParams);
			fewImagesLayout.setLayoutParams(fewImagesParams);

			// In landscape the question is pushed to the side of the image column; the else branch
			// below undoes this when there are no images.
			if (isLandscapeLayout(false)) {
				AppUtils utils = getAppContext().getAppUtils();
				utils.getClass();
				questionLayout.setPaddingRelative(Dimens.imageSize + Dimens.marginMedium, questionLayout.getPaddingTop(), questionLayout.getPaddingRight(), questionLayout.getPaddingBottom());

				utils = getAppContext().getAppUtils();
				utils.getClass();
				questionContainer.setPaddingRelative(Dimens.marginSmall, questionContainer.getPaddingTop(), questionContainer.getPaddingRight(), questionContainer.getPaddingBottom());
			}
		} else { if (isLandscapeLayout(false)) {
				AppUtils utils = getAppContext().getAppUtils();
				utils.getClass();
				questionLayout.setPaddingRelative(0, questionLayout.getPaddingTop(), questionLayout.getPaddingRight(), questionLayout.getPaddingBottom());

				utils = getAppContext().getAppUtils();
				utils.getClass();
				questionContainer.setPaddingRelative(Dimens.questionPadding, questionContainer.getPaddingTop(), questionContainer.getPaddingRight(), questionContainer.getPaddingBottom());
			}
		}

		// Line weights: with no addition line and no tags, the question takes 1. With tags only,
		// 0.725/0/0.275. With the addition line only, 0.725/0.275/0. With both, 0.45/0.275/0.275.
		// The addition line appears in mode 1 or when transcription is on.
		int questionVisibleTranscriptionHide = mode == 1 || showTranscriptionFlag ? 1 : 0;
		int questionGravity = Gravity.CENTER;
		int questionAdditionGravity;
		float weightQuestionAddition;
		float weightTags;
		if (questionVisibleTranscriptionHide == 0 && !showTagsFlag) {
			questionAdditionGravity = Gravity.CENTER;
			weightQuestionAddition = 0f; weightTags = 0f;
		} else {
			weightQuestion = 0.725f; weightQuestionAddition = 0.275f;
			if (questionVisibleTranscriptionHide == 0) {
				questionAdditionGravity = Gravity.CENTER;
				questionGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				weightTags = 0.275f; weightQuestionAddition = 0f;
			} else { if (showTagsFlag) {
					weightQuestion = 0.450f;
					questionAdditionGravity = Gravity.CENTER;
					questionGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
					weightTags = 0.275f;
				} else {
					questionAdditionGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
					questionGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
					weightTags = 0f;
				}
			}
		}
		questionView.setGravity(questionGravity);
		questionAdditionView.setGravity(questionAdditionGravity);
		tagsView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

		((LinearLayout.LayoutParams)questionView.getLayoutParams()).weight = weightQuestion;
		((LinearLayout.LayoutParams)questionAdditionView.getLayoutParams()).weight = weightQuestionAddition;
		((LinearLayout.LayoutParams)tagsView.getLayoutParams()).weight = weightTags;

		// The question container starts fully transparent before the new texts are set.
		questionContainer.clearAnimation();
		questionContainer.setAlpha(0);

		new Handler().postDelayed(new TrainTask2(this, 4), 2L);

		if (showTagsFlag) {
			StudyHelper tagHelper = getAppContext().getStudyHelper();
			String[] tags = word.getTagIds();
			// The tag list for the dictionary is read on the first word only, then cached in
			// tagList.
			List list = tagList != null ? tagList : getDatabase().getCountTable().getByDictionary(getDictionaryId());
			tagList = list;
			String question = tagHelper.tagsToString(tags, list);
			tagsView.showText(question, false);
		} else {
			tagsView.showText(null, false);
		}

		// Other mode values set no question text; the views keep the empty state given by reset()
		// above.
		switch (mode) {
			case 1: {
				String question = word.translation;
				if (question != null && question.length() > 0) {
					// Translations are '#'-separated lists. joinHashSeparated combines them,
					// shuffling when Dimens.shuffleTranslations is set.
					AppUtils utils = getAppContext().getAppUtils(); boolean shuffle = Dimens.shuffleTranslations; utils.getClass();
					question = AppUtils.joinHashSeparated(question, shuffle);
				}

				if (Dimens.showAdditionTranslations) {
					String hint = word.translationAddition;
					if (hint != null && hint.length() > 0) {
						AppUtils utils = getAppContext().getAppUtils(); boolean shuffle = Dimens.shuffleTranslations; utils.getClass();
						hint = AppUtils.joinHashSeparated(hint, shuffle);
					}
					questionAdditionView.showText(hint, false);
				} else { questionAdditionView.showText(null, false);
				}

				questionView.showText(question, false);
				break;
			}
			case 0: {
				questionView.showText(word.name, false);

				if (Dimens.showTranscription && showTranscriptionFlag) {
					AppUtils utils = getAppContext().getAppUtils(); utils.getClass();
					String transcription = AppUtils.trimToNull(word.transcription);
					// A transcription "abc" is shown as "[abc]". A blank one becomes null, which
					// clears the line.
					String bracketed = transcription != null ? StringUtils.concat("[", transcription, "]") : null;
					questionAdditionView.showText(bracketed, false);
				} else { questionAdditionView.showText(null, false);
				}
				break;
			}
		}

		// Cleared first so a word without examples does not show the previous word's sentences.
		exampleSentences = null;

		if (Dimens.showExamples) {
			AppUtils utils = getAppContext().getAppUtils(); utils.getClass();
			String q1 = AppUtils.trimToNull(word.exampleTranslation);
			utils = getAppContext().getAppUtils(); utils.getClass();
			String q2 = AppUtils.trimToNull(word.example);

			List eng = null;
			if (q1 != null) { getAppContext().getAppUtils().getClass(); eng = AppUtils.splitTrimmed(q1, "#"); }
			List rus = null;
			if (q2 != null) { getAppContext().getAppUtils().getClass(); rus = AppUtils.splitTrimmed(q2, "#"); }

			// Pairs the '#'-separated parts of example and exampleTranslation by index into
			// {example, translation}, filling the shorter side with null. Example: "a#b" with "x"
			// gives {a,x} and {b,null}. The pairs are then shuffled.
			if ((eng != null && eng.size() > 0) || (rus != null && rus.size() > 0)) { exampleSentences = new ArrayList();
				int sentenceCount = eng != null ? eng.size() : 0;
				sentenceCount = rus != null ? Math.max(sentenceCount, rus.size()) : sentenceCount;
				for (int i = 0; i < sentenceCount; i++) {
					String []asentences = new String[2];
					asentences[0] = rus != null && rus.size() > i ? (String)rus.get(i) : null;
					asentences[1] = eng != null && eng.size() > i ? (String)eng.get(i) : null;
					exampleSentences.add(asentences);
				}
				long seed = System.nanoTime();
				Collections.shuffle(exampleSentences, new Random(seed));
			}
		}

		exampleScroll.setVisibility(View.GONE);
		exampleShowText2.setVisibility(View.GONE);
		exampleText.setVisibility(View.GONE);

		// Link rows stay hidden until the examples are opened.
		updateLinkVisibility(false);

		boolean []exampleSentencesEngRus = hasExampleLanguages();

		boolean showExampleLinkRow = exampleSentencesEngRus[0] || exampleSentencesEngRus[1] || learnedTracker.isLanguageSupported(dictionary);
		// INVISIBLE rather than GONE keeps the row's space, so the layout around it, including the
		// cardSize derived from exampleShowLayout, does not shift.
		exampleShowText.setVisibility(showExampleLinkRow ? View.VISIBLE : View.INVISIBLE);

		// Each word gets new answer flags, a new adapter and a new click handler for the grid.
		answerChosen = false; wrongAnswerChosen = false;
		final WordGridAdapter wordsAdapter = new WordGridAdapter(this, this);
		wordsGrid.setAdapter(wordsAdapter);
		wordsGrid.setOnItemClickListener(new ItemClickHandler(2, this));

		startCarousel();

		// On first display, or when the previous answer had been revealed, ViewToggleRunnable runs
		// after 500 ms. Otherwise the edit menu is rebuilt at once so the "learned" icon follows
		// learnedFlag.
		if (fromInit || answerShown) {
			new Handler().postDelayed(new ViewToggleRunnable(2, this, fromInit), 500L);
		} else { setupEditMenu();
		}
	}

	/**
	 * Rebuilds the edit spinner from the current per-dictionary flags. It keeps a title list and a
	 * parallel icon list, where each icon is either a Drawable or an Integer drawable id. The list
	 * position of each optional item is passed to ItemSelectedListener.
	 */
	public final void setupEditMenu(){
		AppUtils utils = getAppContext().getAppUtils();
		utils.getClass();
		showImagesFlag = AppUtils.isShowImagesInTrain(this, getDictionaryId(), mode, mode == 1);

		utils = getAppContext().getAppUtils();
		utils.getClass();
		showTranscriptionFlag = AppUtils.isSubtitleVisible(this, getDictionaryId(), mode, mode == 0);

		utils = getAppContext().getAppUtils();
		utils.getClass();
		showTagsFlag = AppUtils.isTitleVisible(this, getDictionaryId(), mode);

		// A one-element array, so the listener and the posted DelayedFlagTask share one mutable
		// flag. It starts true.
		final boolean []isSpinnerFirstRun = new boolean[]{true};

		utils = getAppContext().getAppUtils(); utils.getClass(); Drawable iconEdit = AppUtils.getDrawableCompat(this, R.drawable.ic_menu_pencil_1);

		utils = getAppContext().getAppUtils(); utils.getClass(); Object iconImagesOn = AppUtils.getDrawableCompat(this, R.drawable.ic_menu_checkbox_4);

		utils = getAppContext().getAppUtils(); utils.getClass(); Object iconChecked = AppUtils.getDrawableCompat(this, R.drawable.ic_menu_checkbox_6);

		utils = getAppContext().getAppUtils(); int color = Dimens.nightMode ? R.color.white1 : R.color.image2; utils.getClass(); Drawable iconNight = AppUtils.getTintedDrawable(R.drawable.ic_menu_moon, color, this);

		int uncheckedIconId = AppUtils.toNightDrawable(R.drawable.ic_menu_checkbox_5);
		int imagesOffIconId = AppUtils.toNightDrawable(R.drawable.ic_menu_checkbox_3);

		Object orientationIcon = Dimens.slidesEnabled ? iconChecked : Integer.valueOf(uncheckedIconId);

		utils = getAppContext().getAppUtils(); color = AppUtils.getThemedColorId(showTranscriptionFlag ? R.color.color_7 : R.color.color_21); utils.getClass(); Drawable iconTranscription = AppUtils.getTintedDrawable(R.drawable.ic_menu_dze_1, color, this);

		utils = getAppContext().getAppUtils(); color = AppUtils.getThemedColorId(showTagsFlag ? R.color.color_7 : R.color.color_21); utils.getClass(); Drawable iconTags = AppUtils.getTintedDrawable(R.drawable.sh_hash, color, this);

		ArrayList<String> titles = new ArrayList<>();
		ArrayList<Object> iconsArray = new ArrayList<>();

		titles.add(getString(R.string.edit_word));
		iconsArray.add(iconEdit);

		titles.add(getString(R.string.learned2));
		iconsArray.add(!learnedFlag ? Integer.valueOf(uncheckedIconId) : iconChecked);

		// menu positions of the optional items, -1 when an item is absent
		int index2 = 2;
		// Order: edit, learned, [images], [transcription], tags, slides, night. With both optional
		// items: images 2 (index1), transcription 3 (index2), tags 4 (index3), slides 5 (index4),
		// night 6 (index5). Without them: tags 2, slides 3, night 4.
		int index1;
		if (Dimens.showImages) { titles.add(getString(R.string.show_images)); iconsArray.add(!showImagesFlag ? Integer.valueOf(imagesOffIconId) : iconImagesOn); index1 = 2; index2 = 3;
		} else { index1 = -1; }
		int index3;
		if (Dimens.showTranscription) { titles.add(getString(R.string.show_transcription_in_training)); iconsArray.add(iconTranscription); index3 = index2 + 1;
		} else { index3 = index2; index2 = -1; }

		int index4 = index3 + 1;
		titles.add(getString(R.string.show_tags)); iconsArray.add(iconTags);

		titles.add(getString(R.string.display_non_fitting_text_with_slides));
		int index5 = index3 + 2;
		iconsArray.add(orientationIcon);

		titles.add(getString(R.string.night_mode));
		iconsArray.add(iconNight);

		String []titleArray = titles.toArray(new String[titles.size()]);

		IconSpinnerAdapter spinnerAdapter = new IconSpinnerAdapter(this, titleArray, iconsArray.toArray(), getAppContext());
		spinnerAdapter.backgroundColor = R.color.color_10;
		spinnerAdapter.paddingStart = Dimens.marginMedium;
		spinnerAdapter.paddingEnd = Dimens.spinnerPadding;
		editSpinner.setAdapter(spinnerAdapter);
		// The spinner is not opened by touch; the listener on propertyLayout handles that.
		editSpinner.setClickable(false);
		editSpinner.setEnabled(false);
		editSpinner.itemSelectedListener = new ItemSelectedListener(this, isSpinnerFirstRun, index1, index5, index4, index2, index3, 0);

		propertyLayout.setOnClickListener(new TrainButtonListener(this, 10));
		editSpinner.post(new DelayedFlagTask(isSpinnerFirstRun, 0));
	}

	/**
	 * Reports whether any example pair has non-blank text in the question column ([0]) and the
	 * answer column ([1]). Mode 1 swaps the columns. Text that is only whitespace counts as
	 * missing, and the scan stops once both are found.
	 */
	public final boolean[] hasExampleLanguages() {
		if (exampleSentences == null || exampleSentences.size() == 0) { return new boolean[]{ false, false }; }

		boolean []result = new boolean[]{ false, false };
		boolean inverted = mode == 1;
		for (Object grouping : exampleSentences) {
			String[] substring = (String[])grouping;
			if (substring == null || substring.length == 0) { continue; }

			String left = substring[0] != null ? substring[0].trim() : null;
			String right = substring.length > 1 ? substring[1] != null ? substring[1].trim() : null : null;
			if (inverted) { String h = right; right = left; left = h; }

			if (left != null && left.length() > 0) { result[0] = true; }
			if (right != null && right.length() > 0) { result[1] = true; }
			if (result[0] && result[1]) { break; }
		}
		return result;
	}

	/**
	 * On small screens, where the longest side is under five image sizes plus the ad height and
	 * the portrait_only resource is set, it reports portrait and, if reset is true, locks portrait
	 * orientation. Example: imageSize 150 and adHeight 100 give a threshold of 850. Otherwise it
	 * returns the is_landscape resource.
	 */
	public final boolean isLandscapeLayout(boolean reset) {
		int lMax = Math.max(Dimens.screenHeight, Dimens.screenWidth);

		if (lMax < Dimens.imageSize * 5 + (Dimens.adHeight) && getResources().getBoolean(R.bool.portrait_only)) {
			if (reset) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
			return false;
		}
		return getResources().getBoolean(R.bool.is_landscape);
	}

	/**
	 * With initialize false, all link rows are hidden. With true, each one is computed.
	 */
	public final void updateLinkVisibility(boolean initialize) {
		Integer cambridgeType = 4;
		Integer oxfordType = 3;
		if (initialize) {
			boolean youtubeVisible = learnedTracker.isLanguageSupported(dictionary);
			youtubePronunciationLayout.setVisibility(youtubeVisible ? View.VISIBLE : View.GONE);

			Language language = dictionary.getLanguage(getAppContext());
			String code = language.code.toLowerCase();
			BatchWriter bt = getDatabase().getBooleanTable();
			Object[] types = new Object[]{ oxfordType, cambridgeType };
			ArrayList typeList = new ArrayList<>(2);
			for (int i = 0; i < 2; i++) {
				Object type = types[i];
				Objects.requireNonNull(type);
				typeList.add(type);
			}
			// Stats are keyed by the integer types 3 and 4 for the lower-cased language code. A
			// row is shown when it has no stat or its status is 1, and the language is in the
			// matching set.
			Map items = bt.getStats(code, Collections.unmodifiableList(typeList));

			CardStat cs3 = (CardStat) items.get(oxfordType); CardStat cs4 = (CardStat) items.get(cambridgeType);

			boolean oxfordVisible = (cs3 == null || cs3.status == 1) && LanguageSets.languageSet.contains(language);
			boolean cambridgeVisible = (cs4 == null || cs4.status == 1) && LanguageSets.otherLanguageSet.contains(language);

			boolean exampleVisible = youtubeVisible || oxfordVisible || cambridgeVisible;
			// The whole additions line is shown if at least one of its three rows is visible.
			exampleAdditionsLayout.setVisibility(exampleVisible ? View.VISIBLE : View.GONE);

			oxfordLinkLayout.setVisibility(oxfordVisible ? View.VISIBLE : View.GONE);
			cambridgeLinkLayout.setVisibility(cambridgeVisible ? View.VISIBLE : View.GONE);
		} else {
			youtubePronunciationLayout.setVisibility(View.GONE);
			exampleAdditionsLayout.setVisibility(View.GONE);
			oxfordLinkLayout.setVisibility(View.GONE);
			cambridgeLinkLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false when neither the example text nor the additions line is showing. Otherwise
	 * AppUtils.hide collapses the panel and runView is passed along with TrainRevealTask.
	 */
	public final boolean dismissExamples(final boolean runView) {
		if (exampleText.getVisibility() != View.VISIBLE && (exampleAdditionsLayout == null || exampleAdditionsLayout.getVisibility() != View.VISIBLE)) { return false; }
		getAppContext().getAppUtils().hide(exampleScroll, exampleShowText, new TrainRevealTask(this, 0), runView);
		return true;
	}

	/**
	 * Builds one line per example pair. With withRussian the second column is appended after " - "
	 * (for example "a - b"); mode 1 swaps the columns first. If there are no pairs it returns "",
	 * and if every pair yields empty text it returns null.
	 */
	public final String buildExampleText(boolean withRussian) {
		if (exampleSentences == null || exampleSentences.size() == 0) { return ""; }
		boolean inverted = mode == 1;

		StringBuilder sb = new StringBuilder();

		for (Object grouping : exampleSentences) {
			String[] substring = (String[])grouping;

			String enText = substring != null && substring.length > 0 && substring[0] != null ? substring[0].trim() : "";
			String ruText = substring != null && substring.length > 1 && substring[1] != null ? substring[1].trim() : "";

			if (inverted) { String p = ruText; ruText = enText; enText = p; }

			if (sb.length() > 0) { sb.append("\n"); }
			sb.append(enText);
			// The separator is written only when the first part is non-empty, so a pair with only
			// the second text shows that text alone.
			if (withRussian && ruText.length() > 0) { sb.append(enText.length() > 0 ? " - " : ""); sb.append(ruText); }
		}

		return sb.length() > 0 ? sb.toString() : null;
	}

	/**
	 * Looks up the Long id at seekPosition and loads its Word. The word for the current position
	 * is cached in cachedWord and reused only while its id matches the id at that index.
	 * Out-of-range positions and null ids return null.
	 */
	public final Word getWordAt(int seekPosition) {
		if (wordList == null || wordList.isEmpty()) { return null; }
		if (seekPosition < 0 || seekPosition >= wordList.size()) { return null; }

		Long idvalue = (Long)wordList.get(seekPosition);
		if (idvalue == null) { return null; }

		if (seekPosition == position && cachedWord != null && cachedWord.id == idvalue.longValue()) { return cachedWord; }
		Word item = getDatabase().getMetaTable().findById(idvalue);
		if (seekPosition == position) { cachedWord = item; }
		return item;
	}

	/**
	 * Runs the deferred StudyHelper work for this dictionary before the activity closes.
	 */
	public final void saveAndExit() {
		StudyHelper imVar = getAppContext().getStudyHelper();
		DatabaseManager db = getDatabase();
		Dictionary current = dictionary;
		imVar.getClass();
		StudyHelper.runDeferred(db, current);
		finish();
	}

	public final void showFinishDialog(boolean isPassed){
		if (!started) { return; }

		// While position is still 0 the pass closes without any statistics dialog.
		if (position == 0 && position < wordList.size()){ saveAndExit(); return; }

		// The end-of-pass ad task runs once per pass, 5 s after the dialog appears.
		if (adController != null && !finalAdShown) { finalAdShown = true; new Handler().postDelayed(new TrainTask2(this, 1), 5000L); }

		Button btnNext = new Button(this);
		btnNext.setText(R.string.continue_2);
		btnNext.setOnClickListener(new TrainButtonListener(this, 8));

		Button btnQuit = new Button(this);
		btnQuit.setText(R.string.close);
		btnQuit.setOnClickListener(new TrainButtonListener(this, 9));

		// Any earlier finish dialog is dismissed so only one is open.
		if (finishDialog != null) { finishDialog.dismiss(); }
		finishDialog = null;
		String title = getString(isPassed ? R.string.train_passed : R.string.statistics_of_trainings);
		finishDialog = new DialogHelper().showTrainCompleteDialog(this, getAppContext(), getDatabase(), title, getDictionaryId(), btnNext, btnQuit, btnQuit);
	}

	/**
	 * soundFlags[0] turns question speech on and soundFlags[1] answer speech. Each default comes
	 * from the per-dictionary setting; the last argument is true for mode 0 (question) or for mode
	 * 1 (answer).
	 */
	public final void setupSoundMenu(){
		AppUtils utils = getAppContext().getAppUtils();
		utils.getClass();
		boolean questionFlag = AppUtils.isSoundQuestionTrain(this, getDictionaryId(), mode, mode == 0);

		utils = getAppContext().getAppUtils();
		utils.getClass();
		soundFlags = new boolean[]{ questionFlag, AppUtils.isSoundAnswerTrain(this, getDictionaryId(), mode, mode == 1) };
		final boolean [] flags = new boolean[]{ true };

		utils = getAppContext().getAppUtils(); utils.getClass(); Object speakerEnabled = AppUtils.getDrawableCompat(this, R.drawable.ic_menu_sound);

		int speakerInactive = AppUtils.toNightDrawable(R.drawable.ic_menu_sound_1);

		// Reads appHelper directly; it is non-null because getAppContext() earlier in this method
		// has cached it.
		utils = appHelper.getAppUtils(); utils.getClass(); Drawable iconMenuSettings = AppUtils.getDrawableCompat(this, R.drawable.ic_menu_settings_3);
		String []Titles = new String[]{ getString(R.string.question), getString(R.string.answer), getString(R.string.voice_settings) };
		Object []Drawables = new Object[]{ soundFlags[0] ? speakerEnabled : Integer.valueOf(speakerInactive), !soundFlags[1] ? Integer.valueOf(speakerInactive) : speakerEnabled, iconMenuSettings };

		IconSpinnerAdapter soundAdapter = new IconSpinnerAdapter(this, Titles, Drawables, getAppContext());
		soundAdapter.backgroundColor = R.color.color_10;
		soundAdapter.paddingStart = Dimens.marginSmall;
		soundAdapter.paddingEnd = Dimens.spinnerPadding;
		soundSpinner.setAdapter(soundAdapter);
		soundSpinner.setClickable(false);
		soundSpinner.setEnabled(false);
		soundSpinner.itemSelectedListener = new OptionSelectListener(2, this, flags);

		soundLayout.setOnClickListener(new TrainButtonListener(this, 11));
		soundSpinner.post(new DelayedFlagTask(flags, 1));

		// The toolbar icon shows the mix: neither on gives sound_1, answer only gives sound_3,
		// question only gives sound_2, and both give the plain sound icon.
		boolean someEnabled = soundFlags[0] || soundFlags[1];
		if (!someEnabled) { soundIconLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.ic_menu_sound_1));
		} else { if (!soundFlags[0]) { soundIconLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.ic_menu_sound_3));
		} else { if (!soundFlags[1]) { soundIconLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.ic_menu_sound_2));
		} else { utils = getAppContext().getAppUtils(); utils.getClass(); soundIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_sound)); } }
		}
	}

	/**
	 * Speaks the chosen answer text for the current word, but only when answer sound is on and the
	 * text and dictionary exist.
	 */
	public final void saveWordTranslation(String answer) {
		if (!soundFlags[1]) { return; }

		Word word = getWordAt(position);
		if (word == null) { return; }

		getAppContext().getAppUtils().getClass();
		String text = AppUtils.trimToNull(answer);
		if (text == null) { return; }

		if (dictionary == null) { return; }

		getDictionaryHelper().playAnswer(text, word, getDatabase());
	}

	/**
	 * Speaks the question text shown on screen. force overrides the question sound setting; empty
	 * text or a missing dictionary is skipped.
	 */
	public final void saveWordText(boolean force) {
		if (!soundFlags[0] && !force) { return; }

		Word word = getWordAt(position);
		if (word == null) { return; }

		String text = null;
		if (questionView.getText() != null) { text = questionView.getText().toString().trim(); }

		if (text == null || text.length() == 0) { return; }
		if (dictionary == null) { return; }

		getDictionaryHelper().playQuestion(text, word, getDatabase());
	}

	/**
	 * Created lazily with the mode in effect at the first call and reused after that. It throws
	 * before a dictionary is loaded.
	 */
	public final DictionaryHelper getDictionaryHelper() {
		if (dictionaryHelper != null) { return dictionaryHelper; }

		if (dictionary == null) { throw new IllegalStateException("dictionary is can't be null"); }
		return dictionaryHelper = new DictionaryHelper(this, mode, dictionary);
	}

	/**
	 * Does nothing if the timer is already running. DispatchTask runs every 7 s after a first 7 s
	 * delay on the Timer's own background thread.
	 */
	public final void startCarousel() {
		if (carouselTimer != null) { return; }
		mediaHelper = new androidx.media.n_2(new TrainRevealTask(this, 1));
		carouselTimer = new Timer();
		carouselTimer.schedule(new DispatchTask(11, this), 7000L, 7000L);
	}

	/**
	 * The cancelled Timer cannot be reused, so the field is cleared and startCarousel creates a
	 * new one.
	 */
	public final void stopCarousel() {
		if (carouselTimer != null) { carouselTimer.cancel(); }
		carouselTimer = null; mediaHelper = null;
	}

	/**
	 * Copies wordIds into a new mutable list and drops cachedWord, so the next getWordAt reloads
	 * from the database.
	 */
	public final void rebuildWordList() {
		Long[] idValues = new Long[wordIds.length];
		int as = 0;
		while (as < wordIds.length) { idValues[as] = wordIds[as]; as++; }
		wordList = new ArrayList(Arrays.asList(idValues));
		cachedWord = null;
	}

	/**
	 * Marks the grid row whose word is the current word and speaks its visible text the first time
	 * the answer is revealed, then closes the examples.
	 */
	public final void highlightCurrentWord() {
		if (!highlightEnabled) { return; }
		boolean wasShown = answerShown;
		Dictionary2 word = getWordAt(position); if (word == null) { return; }

		// getChildAt returns only rows that are laid out, so rows off screen are null and skipped.
		for (int answerVisibleIndex = 0; answerVisibleIndex < wordsGrid.getCount(); answerVisibleIndex++) {
			QuestionRowView selectedWord = (QuestionRowView)wordsGrid.getChildAt(answerVisibleIndex);
			if (selectedWord == null) { continue; }
			Dictionary2 item = selectedWord.item;
			if (item != null && item.id == word.id) { selectedWord.showSelected();
				if (!wasShown) {
					TextViewPartShow primary = selectedWord.primaryText;
					String answer;
					// The spoken text is the primary text when it is visible, otherwise the
					// secondary text.
					if (primary != null && primary.getVisibility() == View.VISIBLE) {
						answer = primary.getText().toString();
					} else {
						TextView secondary = selectedWord.secondaryText;
						answer = secondary != null ? secondary.getText().toString() : null;
					}
					saveWordTranslation(answer);
				}
				answerShown = true;
				break;
			}
		}
		dismissExamples(true);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// "name" carries the action and "id" the word.
		if (intent != null && resultCode == RESULT_OK && intent.hasExtra("id") && intent.hasExtra("name")) {
			int action = intent.getIntExtra("name", 0);
			long wordId = intent.getLongExtra("id", 0L);
			boolean transcriptionEnabled = Dimens.showTranscription;
			// Only a positive id and action are handled. Action 2 removes the id from wordIds; any
			// handled action rebuilds the list and redraws the current position.
			if (wordId >= 1L && action >= 1) {
				if (action == 2) {
					// drop the returned word id from the list
					long[] ids = wordIds;
					if (ids != null && ids.length >= 1) {
						int newLength = ids.length - 1;
						long[] remaining = new long[newLength];
						int from = 0;
						int to = 0;
						boolean found = false;
						// Copies every other id into an array one shorter. Example: removing 7
						// from [5,7,9] gives [5,9]. Removing 9 stops at [5,7] with found false,
						// but the last-element check adopts it. Removing an absent 4 leaves
						// wordIds as it was.
						while (from < wordIds.length && to < newLength) {
							long id = wordIds[from];
							if (id == wordId) {
								to--;
								found = true;
							} else {
								remaining[to] = id;
							}
							from++;
							to++;
						}
						if (found || wordIds[wordIds.length - 1] == wordId) {
							wordIds = remaining;
						}
					}
				}
				rebuildWordList();
				showWord(false);
			}
		}
	}

	/**
	 * Binds every view before applyTheme uses them. The image containers are picked by
	 * orientation: vertical in landscape, horizontal in portrait.
	 */
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.train_1);
		fontLayout = (LinearLayout) findViewById(R.id.t1_ll_fone);
		questionView = (TextViewPartShow) findViewById(R.id.t1_tv_question);
		questionAdditionView = (TextViewPartShow) findViewById(R.id.t1_tv_question_addition);
		closeLayout = (LinearLayout) findViewById(R.id.t1_ll_close);
		soundLayout = (LinearLayout) findViewById(R.id.t1_ll_sound);
		soundIconLayout = (LinearLayout) findViewById(R.id.t1_ll_sound_icon);
		wordsGrid = (GridView) findViewById(R.id.t1_gv_main);
		progressBar = (ProgressBar) findViewById(R.id.t1_pb_main);
		propertyLayout = (LinearLayout) findViewById(R.id.t1_ll_property);
		propertyIconLayout = (LinearLayout) findViewById(R.id.t1_ll_property_icon);
		showAnswerLayout = (LinearLayout) findViewById(R.id.t1_ll_show_answer);
		showAnswerIconLayout = (LinearLayout) findViewById(R.id.t1_ll_show_answer_icon);
		exampleShowLayout = (RelativeLayout) findViewById(R.id.t1_rl_example_1_show);
		exampleShowText = (TextView) findViewById(R.id.t1_tv_example_1_show);
		tagsView = (TextViewPartShow) findViewById(R.id.t1_tv_tags);
		exampleText = (TextView) findViewById(R.id.t1_tv_example);
		exampleShowText2 = (TextView) findViewById(R.id.t1_tv_example_2_show);
		exampleHideText = (TextView) findViewById(R.id.t1_tv_example_hide);
		exampleScroll = (ScrollView) findViewById(R.id.t1_sv_example);
		questionMainLayout = (RelativeLayout) findViewById(R.id.t1_rl_question_main);
		questionLayout = (RelativeLayout) findViewById(R.id.t1_rl_question);
		questionContainer = (LinearLayout) findViewById(R.id.t1_ll_question_2);
		imagesFrame = (FrameLayout) findViewById(isLandscapeLayout(false) ? R.id.t1_sv_imagesV : R.id.t1_hsv_imagesH);
		fewImagesLayout = (LinearLayout) findViewById(R.id.t1_ll_images_few);
		imagesLayout = (LinearLayout) findViewById(isLandscapeLayout(false) ? R.id.t1_ll_imagesV : R.id.t1_ll_imagesH);
		menuLayout = (RelativeLayout) findViewById(R.id.t1_rl_menu);
		adLayout = (LinearLayout) findViewById(R.id.t1_ad);
		mainLayout = (LinearLayout) findViewById(R.id.t1_ll_main);
		soundSpinner = (SpinnerMDH) findViewById(R.id.t1_sp_sound);
		editSpinner = (SpinnerMDH) findViewById(R.id.t1_sp_edit);
		exampleAdditionsLayout = (LinearLayout) findViewById(R.id.t1_ll_example_additions_line);
		youtubePronunciationLayout = (LinearLayout) findViewById(R.id.t1_ll_youtube_pronunciation_show);
		youtubePronunciationText = (TextView) findViewById(R.id.t1_tv_youtube_pronunciation_show);
		youtubeImageLayout = (LinearLayout) findViewById(R.id.t1_ll_youtube_pronunciation_show_image);
		oxfordLinkText = (TextView) findViewById(R.id.t1_tv_info_oxford_link);
		cambridgeLinkText = (TextView) findViewById(R.id.t1_tv_info_cambridge_link);
		oxfordLinkLayout = (LinearLayout) findViewById(R.id.t1_ll_info_oxford_link);
		cambridgeLinkLayout = (LinearLayout) findViewById(R.id.t1_ll_info_cambridge_link);
		LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.t1_ll_backgr);
		analytics = new EventLogger(this);
		getAppContext().getAppUtils().getClass();
		AppUtils.isNightModeEnabled(this);
		getAppContext().getAppUtils().initAppSettings(this, true, getDatabase());
		applyTheme();
		// The rest of the setup gets the saved Bundle through TaskRunnable and runs 50 ms later.
		new Handler().postDelayed(new TaskRunnable(15, this, bundle), 50L);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Cleared first so showFinishDialog cannot open a dialog while the activity is torn down.
		started = false;
		stopCarousel();
		Dialog dialog = finishDialog;
		if (dialog != null) {
			dialog.dismiss();
			finishDialog = null;
		}
		// getDictionaryHelper throws without a dictionary, so the speaker is released only when
		// one is loaded.
		if (dictionary != null) {
			DictionaryHelper helper = getDictionaryHelper();
			Speaker player = helper.player;
			if (player != null) {
				player.release();
			}
			helper.player = null;
		}
	}

	/**
	 * Volume keys change the music stream and are always consumed. Back first closes an open
	 * example panel, otherwise it clicks the close button. The method always returns true, so the
	 * system never handles back itself.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
				if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
					return super.onKeyDown(keyCode, event);
				}
				AudioManager manager = audioManager;
				if (manager != null) {
					manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				}
				return true;
			}
			AudioManager manager = audioManager;
			if (manager != null) {
				manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			return true;
		}
		// Examples are open while exampleShowText is not visible; in that case dismissing them
		// uses up the back press.
		if (exampleShowText.getVisibility() != View.VISIBLE && dismissExamples(true)) {
			return true;
		}
		View close = closeLayout;
		if (close != null) {
			close.performClick();
		}
		return true;
	}

	@Override
	public final void onPause() {
		super.onPause();
		stopCarousel();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// TrainTask2 is posted 51 ms after the activity resumes.
		new Handler().postDelayed(new TrainTask2(this, 0), 51L);
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		// The too-few-words dialog is dismissed because it is not restored from saved state.
		Dialog dialog = tooFewWordsDialog;
		if (dialog != null) {
			dialog.dismiss();
		}
		bundle.putLongArray("A_WORDS_VALUES_ID", initialWordIds);
		bundle.putInt("MAX_VALUE_COUNT_ID", maxValueCount);
		bundle.putInt("position", position);
		bundle.putBoolean("showAnswer", answerShown);
		Dialog dialog1 = finishDialog;
		if (dialog1 != null && dialog1.isShowing()) {
			bundle.putBoolean("SHOW_FINISH_DIALOG", true);
		}
		// Ids are stored only if any remain; the ad flags are stored only while an adController
		// exists.
		long[] ids = wordIds;
		if (ids != null && ids.length > 0) {
			bundle.putLongArray("id", ids);
		}
		if (adController != null) {
			bundle.putBoolean("AD_SHOWED", adShown);
			bundle.putBoolean("AD_SHOWED_IN_THE_END", finalAdShown);
		}
		super.onSaveInstanceState(bundle);
	}

	@Override
	public final void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	public final void onStop() {
		super.onStop();
		stopCarousel();
		if (dictionary != null) {
			// The speaker is stopped here but not released; onDestroy releases it.
			Speaker player = getDictionaryHelper().player;
			if (player != null) {
				player.stop();
			}
		}
	}

	/**
	 * Animates the bar to value * 100 over 500 ms, for example from 300 to 400 for position 4. The
	 * tag holds the last requested target, so repeated calls for the same value do not restart the
	 * animation.
	 */
	public final void animateProgress(int value) {
		if (progressBar.getProgress() == value || progressBar.getTag() != null && progressBar.getTag().equals(value)) {
			return;
		}
		progressBar.setTag(Integer.valueOf(value));
		int[] values = new int[2];
		ProgressBar bar = progressBar;
		values[0] = bar.getProgress();
		values[1] = value * 100;
		ObjectAnimator animator = ObjectAnimator.ofInt(bar, "progress", values);
		animator.setDuration(500L);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}
}
