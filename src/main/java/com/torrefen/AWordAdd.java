/*
 * Runs a form where the user enters a word and gathers its translations, additional translations,
 * tags, examples, transcription, images and voice options for a chosen dictionary. onCreate
 * rebuilds state from a saved bundle or, on a fresh start, from intent extras, binds every view
 * and listener, then posts a ShareOrAttachTask and starts a 250 ms repeating refresh timer. The
 * data lives in fields: the two translation lists, the tag store, image byte maps keyed by image
 * id, and activityId. Each refresh method clears its container and rebuilds the views from those
 * fields, so callers change a field first and refresh after. onResume re-applies themed colors and
 * redraws every list, onSaveInstanceState writes the lists to the bundle, and onDestroy cancels
 * the background tasks and both timers.
 */
package com.torrefen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.e2_2;

import app.clicks.ClickCallback;

import anim.AnimatorCallback;

import app.task.ActionClickListener;
import app.task.WordTask;

import app.cardview.CardViewBase;
import app.cardview.PhotoCardView;

import app.settings.ButtonClickListener;

import com.torrefen.view.FlowLayout;

import app.dialogs.AppContext;
import app.dialogs.AppSettings;

import app.db.DatabaseManager;

import app.exec.ExecutorHelper;

import app.ui.handlers.AddListener;
import app.ui.handlers.AddWordClickListener;
import app.ui.handlers.AnimateRowRunnable;
import app.ui.handlers.AnimatorEndListener;
import app.ui.handlers.AnimatorPostListener;
import app.ui.handlers.ButtonClickHandler;
import handlers.DelayedActionRunnable;
import app.ui.handlers.DialogHelper;
import app.ui.handlers.Dimens;
import app.ui.handlers.FadeAnimation2;
import app.ui.handlers.DelayedRunnable;
import app.ui.handlers.LayoutAnimHandler;
import app.ui.handlers.AddDialogClickListener;
import app.ui.handlers.ResizeAnimation;
import app.ui.handlers.PopupButtonListener;
import app.ui.handlers.SpinnerSelectListener;
import app.ui.handlers.TagSelectAnimation;
import app.ui.handlers.TextFieldWatcher;
import app.ui.handlers.WordSpinnerListener;
import app.ui.handlers.SearchTask;
import app.ui.handlers.WordAddClickHandler;
import app.ui.handlers.WordAddClickListener;
import app.ui.handlers.WordAddTransition;
import app.ui.handlers.WordFocusListener;

import app.items.IconSpinnerAdapter;
import app.items.SpinnerAdapter2;
import app.items.SwipeMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import app.model2.UrlBuilder;

import app.ui.ShareOrAttachTask;
import app.ui.handlers.DeferredActionRunnable;
import app.ui.MultiActionClickListener;
import app.ui.SortComparator;

import app.profile.ProfileLoader;

import app.model.VoiceRecord;
import app.model.CardStat;
import app.model.Dictionary;
import app.model.ImageCacheEntry;
import app.model.Language;
import app.model.Tag;
import app.model.WordItem;

import navigation.BackHandler;

import task.base.Step;

import tags.ResultStatus;

import app.dictionary.ImageSearchTask;
import app.dictionary.PronunciationTask;

import app.settings2.ScheduledAction;

import app.util.AppUtils;

public class AWordAdd extends Activity {

	/**
	 * Input-view state passed to every applyInputViewColors call in onResume; the static block
	 * assigns it 0.
	 */
	public static final int DEFAULT_STATE;

	public FlowLayout additionFlow;
	public AppSettings formHelper;
	public FlowLayout tagFlow;
	public PronunciationTask pronunciationTask;
	public TextView additionalTranslationLink;
	public ImageSearchTask imageSearchTask;
	public LinearLayout translationAdditionEditLayout;
	public Button speakButton;
	public RelativeLayout translationAdditionRoot;
	public Button googleSearchButton;
	public LinearLayout translationAdditionClean;
	public Button imageButton;
	public LinearLayout translationAdditionPast;
	public AudioManager audioManager;
	public TextView tagShow;
	public Timer searchTimer;
	public LinearLayout tagEditLayout;
	public Timer refreshTimer;
	public RelativeLayout tagRoot;
	public String translatedText;
	/** The word last looked up; cleared when the dictionary changes, so the next tick looks it up again. */
	public String lastWord;
	public LinearLayout exampleLayout;
	/**
	 * Reset to false at the start of every onResume.
	 */
	public boolean navigating;
	public RelativeLayout exampleRoot;
	/**
	 * Position of the chosen dictionary in getDictionaries(). getSelectedDictionaryId turns it
	 * into an id and yields null when it falls outside the list, for example when no dictionaries
	 * exist.
	 */
	public int selectedIndex;
	/**
	 * Main translations in entry order. refreshTranslations draws a WordItem of type 1 orange and
	 * any other type green, and addTranslation can replace all type-1 entries as a group.
	 */
	public List<WordItem> translations;
	/**
	 * Additional translations. The add methods reject text already present in either this list or
	 * translations, so they never add a text to both.
	 */
	public List<WordItem> translationAdditions;
	/**
	 * Ids of the images shown as cards, in display order. addImageId checks for the id before
	 * adding it, so ids are not repeated.
	 */
	public List<Long> imageIds;
	public TextView exampleShow;
	/**
	 * Full-size image bytes keyed by image id. An id may have bytes here, in thumbBytes, or in
	 * both.
	 */
	public Map<Long, byte[]> imageBytes;
	public EditText exampleEdit;
	/**
	 * Thumbnail bytes keyed by the same ids as imageBytes.
	 */
	public Map<Long, byte[]> thumbBytes;
	public EditText exampleTranslationEdit;
	/**
	 * Ids restored from the stream table with status 1. removeSelectedImages drops them from the
	 * maps and from imageIds, and an image edited through onActivityResult is taken out of this
	 * list.
	 */
	public List<Long> newImageIds;
	public LinearLayout examplePast;
	/**
	 * Tags of the selected dictionary, loaded once by getTranslations and then returned from this
	 * cache.
	 */
	public ArrayList<Tag> cachedTranslations;
	public LinearLayout exampleTranslationPast;
	/**
	 * Dictionary list loaded once by getDictionaries; selectedIndex indexes into it.
	 */
	public ArrayList<Dictionary> dictionaries;
	public FrameLayout exampleEditFrame;
	public LinearLayout transcriptionLayout;
	/**
	 * Key of this form's images in the stream table. On a fresh start it is a random value from 1
	 * to 1000000; after a restart it is the value saved in the bundle, which makes onCreate reload
	 * the images stored under it.
	 */
	public int activityId;
	public RelativeLayout transcriptionRoot;
	public Dictionary openedDictionary;
	public RelativeLayout transcriptionEditRoot;
	/**
	 * Set in onStart and cleared in onDestroy; onResume skips its refresh work while it is false.
	 */
	public boolean started;
	public LinearLayout exampleTranslationLayout;
	public EditText transcriptionEdit;
	/**
	 * True when the intent carried process-text or share text. onCreate then skips setting the app
	 * theme and sizes the window as a dialog.
	 */
	public boolean fromProcessText;
	public RelativeLayout exampleTranslationRoot;
	public TextView transcriptionShow;
	/**
	 * Starts like fromProcessText and also becomes true when the extras hold the boolean "10".
	 */
	public boolean fromExternal;
	public FrameLayout translationAdditionMain;
	public LinearLayout spellLayout;
	/**
	 * Word, profile id and path of a voice file. refreshVoiceMenu keeps all three only while the
	 * word equals the entered word (ignoring case) and the id equals the loaded profile's id;
	 * otherwise it clears all three.
	 */
	public String pendingWord;
	public FrameLayout transcriptionMain;
	public LinearLayout closeIcon;
	public Long pendingWordId;
	public FrameLayout tagMain;
	public LinearLayout nameBackground;
	public String pendingVoicePath;
	public FrameLayout exampleMain;
	public RelativeLayout nameRoot;
	public ResultStatus tagStore;
	public LinearLayout transcriptionClean;
	public LinearLayout speakLayout;
	public List<String> exampleSentences;
	public LinearLayout transcriptionPast;
	public SpinnerMD speakSpinner;
	public List<String> exampleTranslations;
	public RelativeLayout dictionaryRoot;
	public ProgressBar translationProgress;
	/**
	 * Blocks startImageSearch from starting again; onResume clears it.
	 */
	public boolean searching;
	public Spinner dictionarySpinner;
	public LinearLayout nameClean;
	public TextView dictionaryLabel;
	public LinearLayout namePast;
	public BackHandler backHandler;
	public LinearLayout mainLayout;
	public HorizontalScrollView tagSelectScroll;
	public AppContext appComponents;
	public TextView headerLabel;
	public LinearLayout tagSelectLayout;
	public DatabaseManager database;
	public ScrollView mainScroll;
	public HorizontalScrollView imagesScroll;
	public int pendingAction;
	public TextView errorLabel;
	public TextView imagesShow;
	public ExecutorHelper additionFormatter;
	public EditText nameEdit;
	public LinearLayout imagesLayout;
	public LinearLayout translationMainLayout;
	public LinearLayout closeLayout;
	public RelativeLayout translationRoot;
	public LinearLayout infoLink1Layout;
	public EditText translationEdit;
	public LinearLayout infoLink2Layout;
	public EditText translationAdditionInput;
	public TextView infoLink1;
	public LinearLayout translationCleanButton;
	public TextView infoLink2;
	public LinearLayout translationPastButton;
	public LinearLayout pronunciationLayout;
	public EditText tagInput;
	public TextView pronunciationLabel;
	public LinearLayout tagCleanButton;
	public LinearLayout pronunciationImage;
	public LinearLayout tagPastButton;
	public ImageView progressRotate;
	public LinearLayout translationLoading;
	public LinearLayout maskLayout;
	public TextView saveLabel;
	public LinearLayout mainContent;
	public FlowLayout translationFlow;
	public ExecutorHelper translationTools;
	/**
	 * Holds the reloadLayout argument while addTag redraws the tag list, then returns to true.
	 */
	public boolean refreshOnAdd = true;
	/**
	 * Its isLanguageSupported check decides whether the pronunciation link applies to the opened
	 * dictionary.
	 */
	public final UrlBuilder wordChecker = new UrlBuilder(3);

	/**
	 * Bundle keys written by onSaveInstanceState and read back in onCreate. The translation keys
	 * form value/type pairs, and onCreate restores a list only when both keys of its pair are
	 * present.
	 */
	private static final String ROTATE_L_EXAMPLE_SRV = "ROTATE_L_EXAMPLE_SRV";
	private static final String ROTATE_L_EXAMPLE_TRANSLATIONS_SRV = "ROTATE_L_EXAMPLE_TRANSLATIONS_SRV";
	private static final String L_TRANSLATION_VALUE = "L_TRANSLATION_VALUE";
	private static final String L_TRANSLATION_ADDITION_VALUE = "L_TRANSLATION_ADDITION_VALUE";
	private static final String L_TRANSLATION_TYPE = "L_TRANSLATION_TYPE";
	private static final String L_TRANSLATION_ADDITION_TYPE = "L_TRANSLATION_ADDITION_TYPE";
	private static final String ROTATE_ACT_ID = "ROTATE_ACT_ID";
	private static final String L_TAG = "L_TAG";
	/**
	 * Intent extra keys for the word to prefill, the tag array, and the flag telling whether the
	 * word is used at once.
	 */
	private static final String NAME = "name";
	private static final String ID_1 = "id";
	private static final String NAME_IMMIDEATELY = "name_immideately";

	static {
		DEFAULT_STATE = 0;
	}

	// restarts the delayed translation search for the entered word
	public static void scheduleSearch(AWordAdd add, int delay) {
		// With automatic translation off, nothing is scheduled and a timer that is already running
		// is not touched.
		if (!Dimens.autoTranslate) {
			return;
		}
		SearchTask action = new SearchTask(add, 0);
		String word = add.getWordText();
		if (word != null && word.length() != 0) {
			// An earlier timer is cancelled so only one search ticker runs. The new one fires the
			// SearchTask after delay ms and then every delay ms; delay 500 gives runs at 500, 1000
			// and 1500 ms until it is cancelled.
			Timer timer = add.searchTimer;
			if (timer != null) {
				timer.cancel();
			}
			add.searchTimer = new Timer();
			add.searchTimer.schedule(new ScheduledAction(7, add, action), delay, delay);
			return;
		}
		// An empty or missing word clears the translation field and stops the pronunciation and
		// image tasks instead of searching.
		add.translationEdit.setText(null);
		add.cancelTasks();
	}

	/**
	 * Discards the images marked new. removeKeys takes their bytes out of both maps, every
	 * occurrence of their ids leaves imageIds, and the marker list is emptied.
	 */
	public final void removeSelectedImages() {
		getAppComponents().getStudyHelper().removeKeys(newImageIds, imageBytes);
		getAppComponents().getStudyHelper().removeKeys(newImageIds, thumbBytes);
		if (newImageIds != null && imageIds != null) {
			for (int i = 0; i < newImageIds.size(); i++) {
				Long id = newImageIds.get(i);
				for (int j = 0; j < imageIds.size(); j++) {
					if (id.equals(imageIds.get(j))) {
						imageIds.remove(j);
						// Steps back after a removal so the element that slid into index j is
						// checked as well.
						j--;
					}
				}
			}
			newImageIds.clear();
		}
	}

	@Override
	public final void attachBaseContext(Context ic) {
		AppContext cn;
		cn = getAppComponents();
		ic = cn.getAppUtils().applyLocaleContext(ic);

		super.attachBaseContext(ic);
	}

	/**
	 * Appends an id once, creating the list on first use. Adding 7 to [3, 7] leaves the list
	 * unchanged, while adding 9 gives [3, 7, 9].
	 */
	public final void addImageId(long id) {
		if (imageIds == null) {
			imageIds = new ArrayList<Long>();
		}

		for (Long i : imageIds) {
			if (i.equals(id)) {
				return;
			}
		}

		imageIds.add(id);
	}

	/**
	 * Looks up entries with this name in the selected dictionary and reveals the error label with
	 * a delayed height animation. With no selected dictionary it does nothing.
	 */
	public final void showDuplicateWarning(String value) {
		boolean isDisabled;

		if (getSelectedDictionaryId() == null) {
			return;
		}

		ArrayList disabledDictionaries = getDatabase()
				.getMetaTable()
				.getByName(getSelectedDictionaryId(), value);
		// A non-empty result underlines the message so it reads as a link. The flag and the list,
		// which may be null, are passed to the click listener.
		isDisabled = disabledDictionaries != null && disabledDictionaries.size() > 0;
		if (isDisabled) {
			String s = new String(getString(R.string.this_word_already_exists_in_your_dictionary));
			SpannableString spannableColor = new SpannableString(s);
			spannableColor.setSpan(new UnderlineSpan(), 0, spannableColor.length(), 0);
			errorLabel.setText(spannableColor);
		} else {
			errorLabel.setText(R.string.this_word_already_exists_in_your_dictionary);
		}

		errorLabel.setOnClickListener(new AddDialogClickListener(this, isDisabled, disabledDictionaries));

		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorLabel.getLayoutParams();
		// After switching to WRAP_CONTENT, measuring with both specs 0 (UNSPECIFIED) gives the
		// label's natural height, which becomes the target height of the row animation.
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		errorLabel.setLayoutParams(params);

		errorLabel.measure(0, 0);
		final double endHeight = errorLabel.getMeasuredHeight();

		// The Handler is bound to the calling thread's looper, and AnimateRowRunnable starts 200
		// ms later.
		Handler handler = new Handler();
		handler.postDelayed(new AnimateRowRunnable(this, isDisabled, params, endHeight), 200);
	}

	/**
	 * Cancels the pronunciation and image tasks with interruption and resets their static running
	 * flags. It then detaches the three action buttons' listeners, so those buttons do nothing
	 * until they are bound again.
	 */
	public final void cancelTasks() {
		if (pronunciationTask != null) {
			pronunciationTask.cancel(true);
			PronunciationTask.running = false;
		}
		pronunciationTask = null;

		if (imageSearchTask != null) {
			imageSearchTask.cancel(true);
			ImageSearchTask.running = false;
		}
		imageSearchTask = null;

		if (speakButton != null) {
			speakButton.setOnClickListener(null);
		}
		if (imageButton != null) {
			imageButton.setOnClickListener(null);
		}
		if (googleSearchButton != null) {
			googleSearchButton.setOnClickListener(null);
		}
	}

	/**
	 * Adds the addition field's text as an additional translation of type 0. The field is cleared
	 * either way, but the list is redrawn only when the text was added, not when it was whitespace
	 * or already in either list.
	 */
	public final void commitAdditionInput() {
		if (translationAdditionInput.getText() == null || translationAdditionInput.getText().length() == 0) {
			return;
		}
		if (addAdditionalTranslation(translationAdditionInput.getText().toString(), 0, false)) {
			translationAdditionInput.setText(null);
			refreshAdditions();
		} else {
			translationAdditionInput.setText(null);
		}
	}

	/**
	 * Adds the translation field's text as a type-0 translation. The field is cleared either way,
	 * and the list is redrawn only when the text was accepted.
	 */
	public final void commitTranslationInput() {
		if (translationEdit.getText() == null || translationEdit.getText().length() == 0) {
			return;
		}
		if (addTranslation(translationEdit.getText().toString(), 0, false)) {
			translationEdit.setText(null);
			refreshTranslations();
		} else {
			translationEdit.setText(null);
		}
	}

	/**
	 * Shows (true) or hides (false) the spelling panel by animating its height after 200 ms.
	 * Repeat calls return early for two reasons: the panel is already in the wanted visibility, or
	 * its tag (1 for showing, 0 for hiding) shows the same direction was already requested. So
	 * asking to show again while a show is pending returns at once.
	 */
	public final void toggleSpellPanel(boolean i) {
		if ((i && spellLayout.getVisibility() == View.VISIBLE) || (!i && spellLayout.getVisibility() != View.VISIBLE)) {
			return;
		}
		if ((i && spellLayout.getTag() != null && spellLayout.getTag().equals(1)) || (!i && (spellLayout.getTag() == null || spellLayout.getTag().equals(0)))) {
			return;
		}

		spellLayout.setTag(Integer.valueOf(i ? 1 : 0));

		final LinearLayout.LayoutParams params;

		params = (LinearLayout.LayoutParams) spellLayout.getLayoutParams();
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		spellLayout.setLayoutParams(params);
		// The height measured at WRAP_CONTENT with unspecified specs is the fully open size handed
		// to LayoutAnimHandler.
		spellLayout.measure(0, 0);

		final double endHeight = spellLayout.getMeasuredHeight();
		LayoutAnimHandler animHandler = new LayoutAnimHandler(this, i, params, endHeight, 0);
		Timer timer;
		timer = new Timer();
		// The handler is wrapped in ScheduledAction with code 9 and run once by a Timer after 200
		// ms.
		timer.schedule(new ScheduledAction(9, this, animHandler), 200);
	}

	/**
	 * Replaces the images link with the image strip; i true animates it and false snaps it into
	 * place. It returns when the strip is missing, already visible, or no link is given. step runs
	 * once the strip is in place: at once in the static case, otherwise through the animator set's
	 * listener.
	 */
	public final void toggleImagesPanel(boolean i, TextView textViewToChange, Step step) {
		View scroll = imagesScroll;
		if (scroll == null || scroll.getVisibility() == View.VISIBLE || textViewToChange == null) {
			return;
		}

		final FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) imagesScroll
				.getLayoutParams();
		final FrameLayout.LayoutParams linkParams = (FrameLayout.LayoutParams) textViewToChange
				.getLayoutParams();
		int childCount = imagesLayout.getChildCount();
		Animator alpha2 = null;
		View card;
		// Only a PhotoCardView in the first slot is hidden here and then faded in with the strip.
		if (childCount > 0 && imagesLayout.getChildAt(0) instanceof PhotoCardView) {
			card = imagesLayout.getChildAt(0);
			card.setAlpha(0f);
		} else {
			card = null;
		}
		final int linkStartMarginTop = linkParams.height;
		// startHeightInner equals the card size refreshImages uses, and endHeight is what remains
		// of a row below the current top margin. With rowHeight 48 and topMargin 8, endHeight is
		// 40, so the static branch sets the second margin value to 8 + 40 = 48.
		final int startHeightInner = Dimens.imageSize * 2;
		final int endHeightInner = scrollParams.topMargin;
		final int endHeight = Dimens.rowHeight - endHeightInner;

		if (!i) {
			scrollParams.height = startHeightInner;
			getAppComponents().getAppUtils().setMargins(
					scrollParams,
					0,
					endHeightInner + endHeight,
					0,
					0);
			imagesScroll.setLayoutParams(scrollParams);
			// Only the static branch hides the link here; in the animated branch the link is
			// handed to WordAddTransition.
			textViewToChange.setVisibility(View.GONE);
		} else {
			Animation anim = new WordAddTransition(this, scrollParams, startHeightInner, endHeightInner, endHeight, linkParams, linkStartMarginTop, textViewToChange);
			anim.setDuration(300);
			imagesScroll.startAnimation(anim);
		}

		if (!i) {
			imagesScroll.setVisibility(View.VISIBLE);
			if (card != null) {
				card.setAlpha(1f);
			}
			if (step != null) {
				step.execute();
			}
		} else {
			// The strip starts transparent and fades in over 500 ms while the 300 ms transition
			// runs alongside it.
			imagesScroll.setAlpha(0f);
			imagesScroll.setVisibility(View.VISIBLE);
			Animator alpha1 = ObjectAnimator.ofFloat(imagesScroll, "alpha", 1f);
			alpha1.setDuration(500);
			if (card != null) {
				alpha2 = ObjectAnimator.ofFloat(card, "alpha", 1f);
				alpha2.setDuration(500);
			}
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.addListener(new AnimatorCallback(1, this, step));
			AnimatorSet.Builder builder = animatorSet.play(alpha1);
			if (alpha2 != null) {
				builder.with(alpha2);
			}
			animatorSet.start();
		}
	}

	/**
	 * Opens the row of suggested tags, animated when i is true. Nothing happens if the row is
	 * missing or already shown, or if the dictionary has no tags.
	 */
	public final void toggleTagSelect(boolean i) {
		if (tagSelectScroll == null || tagSelectScroll.getVisibility() == View.VISIBLE) {
			return;
		}

		List<Tag> tags = getTranslations();
		if (tags == null || tags.size() == 0) {
			return;
		}

		final LinearLayout.LayoutParams params;

		params = (LinearLayout.LayoutParams) tagSelectScroll.getLayoutParams();
		// Values for the static layout: the row height fits one icon plus a small gap, and
		// spaceMedium becomes the top margin.
		final int startHeight = Dimens.iconSize + Dimens.spaceSmall;
		final int endHeight = Dimens.spaceMedium;

		if (!i) {
			params.height = startHeight;
			params.topMargin = endHeight;
			tagSelectScroll.setLayoutParams(params);
		} else {
			Animation anim = new TagSelectAnimation(this, params, startHeight, endHeight, 0);
			anim.setDuration(300);
			tagSelectScroll.startAnimation(anim);
		}

		if (!i) {
			tagSelectScroll.setVisibility(View.VISIBLE);
		} else {
			tagSelectScroll.setAlpha(0f);
			tagSelectScroll.setVisibility(View.VISIBLE);
			ObjectAnimator alpha = ObjectAnimator.ofFloat(tagSelectScroll, "alpha", 1f);
			alpha.setDuration(500);
			AnimatorSet animatorSet = new AnimatorSet();
			// AnimatorEndListener with code 0 is attached to the 500 ms fade.
			animatorSet.addListener(new AnimatorEndListener(this, 0));
			animatorSet.play(alpha);
			animatorSet.start();
		}
	}

	/**
	 * Shorthand for animateSection with no layouts to shrink and no images to resize, so the start
	 * height is 0.
	 */
	public final void toggleSection(boolean i, ViewGroup param, TextView linkToChange, ViewGroup viewToShow,
							   Button buttonCloseInput) {
		animateSection(i, param, linkToChange, viewToShow, buttonCloseInput, null, null, null, null, null, null);
	}

	/**
	 * Replaces a "+ section" link with its edit layout; show true animates and false applies the
	 * end state at once. It returns unless the link is non-null and visible and layoutToShow is
	 * non-null, so a section that is already open is left as it is.
	 */
	public final void animateSection(boolean show, ViewGroup layoutToHide, TextView linkToChange,
							   ViewGroup layoutToShow, Button buttonCloseInput, ViewGroup layoutToReduce1, ViewGroup layoutToReduce2, ViewGroup layoutToReduce3,
							   ViewGroup layoutToReduce4, ViewGroup imageToChange1, ViewGroup imageToChange2) {
		if (linkToChange == null || layoutToShow == null || linkToChange.getVisibility() != View.VISIBLE) {
			return;
		}

		if (layoutToHide != null) {
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutToHide.getLayoutParams();
			layoutToHide.setLayoutParams(params);
			final int startLinkLeftMargin;
			final int endLinkLeftMargin;

			// Margins depend on the container. Transcription goes from spaceLarge to rowHeight,
			// examples from spaceLarge to 0, tags keep spaceSmall, and any other container keeps
			// spaceMedium. The pair is passed as the second and fourth margin values.
			if (layoutToHide == transcriptionMain) {
				startLinkLeftMargin = Dimens.spaceLarge;
			} else if (layoutToHide == exampleMain) {
				startLinkLeftMargin = Dimens.spaceLarge;
			} else if (layoutToHide == tagMain) {
				startLinkLeftMargin = Dimens.spaceSmall;
			} else {
				startLinkLeftMargin = Dimens.spaceMedium;
			}
			if (layoutToHide == transcriptionMain) {
				endLinkLeftMargin = Dimens.rowHeight;
			} else if (layoutToHide == exampleMain) {
				endLinkLeftMargin = 0;
			} else if (layoutToHide == tagMain) {
				endLinkLeftMargin = Dimens.spaceSmall;
			} else {
				endLinkLeftMargin = Dimens.spaceMedium;
			}

			final float startHeight;
			// Layouts to shrink get lineHeight as their minimum height; with none given the value
			// is 0 and unused.
			if (layoutToReduce1 == null && layoutToReduce2 == null && layoutToReduce3 == null && layoutToReduce4 == null) {
				startHeight = 0;
			} else {
				startHeight = Dimens.lineHeight;
			}
			final int endHeight = Dimens.iconSize;

			// Without animation the margins, the minimum heights and the iconSize square for each
			// given image are set directly.
			if (!show) {
				getAppComponents().getAppUtils().setMargins(params, 0,
						startLinkLeftMargin, 0, endLinkLeftMargin);
				layoutToHide.setLayoutParams(params);

				if (layoutToReduce1 != null || layoutToReduce2 != null || layoutToReduce3 != null || layoutToReduce4 != null) {
					if (layoutToReduce1 != null) {
						layoutToReduce1.setMinimumHeight((int) startHeight);
					}
					if (layoutToReduce2 != null) {
						layoutToReduce2.setMinimumHeight((int) startHeight);
					}
					if (layoutToReduce3 != null) {
						layoutToReduce3.setMinimumHeight((int) startHeight);
					}
					if (layoutToReduce4 != null) {
						layoutToReduce4.setMinimumHeight((int) startHeight);
					}
				}

				if (imageToChange1 != null) {
					imageToChange1.getLayoutParams().width = endHeight;
					imageToChange1.getLayoutParams().height = endHeight;
				}
				if (imageToChange2 != null) {
					imageToChange2.getLayoutParams().width = endHeight;
					imageToChange2.getLayoutParams().height = endHeight;
				}
			} else {
				final RelativeLayout.LayoutParams image1Params;
				final RelativeLayout.LayoutParams image2Params;

				if (imageToChange1 != null) {
					image1Params = (RelativeLayout.LayoutParams) imageToChange1.getLayoutParams();
				} else {
					image1Params = null;
				}
				if (imageToChange2 != null) {
					image2Params = (RelativeLayout.LayoutParams) imageToChange2.getLayoutParams();
				} else {
					image2Params = null;
				}
				// The ResizeAnimation gets both margins, the image params (null for a missing
				// image), the layouts to shrink and the heights, and runs for 300 ms on
				// layoutToHide.
				Animation animation = new ResizeAnimation(this, params,
						startLinkLeftMargin, endLinkLeftMargin, layoutToHide,
						image1Params, endHeight, imageToChange1,
						image2Params, imageToChange2, layoutToReduce1, layoutToReduce2, layoutToReduce3, layoutToReduce4,
						startHeight, 0);
				animation.setDuration(300);
				layoutToHide.startAnimation(animation);
			}
		}

		// The link is hidden in both modes, which is also what makes a second call return early.
		linkToChange.setVisibility(View.GONE);

		// Without animation the edit layout appears at once and the close button, if given, is
		// clicked immediately. With animation the layout slides in from shiftSize to 0 while
		// fading in over 300 ms, and the close button is handed to AnimatorPostListener.
		if (!show) {
			layoutToShow.setVisibility(View.VISIBLE);
			if (buttonCloseInput != null) {
				buttonCloseInput.performClick();
			}
		} else {
			layoutToShow.setAlpha(0f);
			layoutToShow.setTranslationX(Dimens.shiftSize);
			layoutToShow.setVisibility(View.VISIBLE);
			Animator translation = ObjectAnimator.ofFloat(layoutToShow, "translationX", 0f);
			translation.setDuration(300);
			Animator alpha = ObjectAnimator.ofFloat(layoutToShow, "alpha", 1f);
			alpha.setDuration(300);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.addListener(new AnimatorPostListener(this, layoutToShow, buttonCloseInput, 0));
			animatorSet.play(translation).with(alpha);
			animatorSet.start();
		}
	}

	/**
	 * Fades the two meaning links and the pronunciation link together. When isWordExists is true
	 * they are set to alpha 0 before FadeAnimation2 runs; when false they start at 1. A meaning
	 * link is touched only when its tag is 1, set in onCreate, and the pronunciation link only
	 * when the opened dictionary's language is supported.
	 */
	public final void toggleInfoLinks(boolean isWordExists) {
		boolean isEnabled1;
		isEnabled1 = infoLink1Layout.getTag() != null && infoLink1Layout.getTag().equals(1);
		boolean isEnabled2;
		isEnabled2 = infoLink2Layout.getTag() != null && infoLink2Layout.getTag().equals(1);
		boolean isCorrectWord = wordChecker.isLanguageSupported(openedDictionary);

		// Skips a redundant run when both meaning links are enabled and already past the starting
		// alpha for this direction, for example both at alpha 1 with a word present. These checks
		// apply only when both links are enabled.
		if (isWordExists && isEnabled1 && infoLink1Layout.getAlpha() > 0.0f && isEnabled2 && infoLink2Layout.getAlpha() > 0.0f && (!isCorrectWord || pronunciationLayout.getVisibility() == View.VISIBLE)) {
			return;
		}

		if (!isWordExists && isEnabled1 && infoLink1Layout.getAlpha() < 1.0f && isEnabled2 && infoLink2Layout.getAlpha() < 1.0f && (!isCorrectWord || pronunciationLayout.getVisibility() != View.VISIBLE)) {
			return;
		}

		// With no applicable link there is nothing to animate.
		if (!isEnabled1 && !isEnabled2 && !isCorrectWord) {
			return;
		}

		if (isEnabled1) {
			infoLink1Layout.setAlpha(isWordExists ? 0.0f : 1.0f);
			infoLink1Layout.setVisibility(View.VISIBLE);
		}
		if (isEnabled2) {
			infoLink2Layout.setAlpha(isWordExists ? 0.0f : 1.0f);
			infoLink2Layout.setVisibility(View.VISIBLE);
		}
		if (isCorrectWord) {
			pronunciationLayout.setAlpha(isWordExists ? 0.0f : 1.0f);
			pronunciationLayout.setVisibility(View.VISIBLE);
		}

		// A single animation on the first link's layout carries all the flags.
		Animation animation = new FadeAnimation2(this, isEnabled1, isWordExists, isEnabled2, isCorrectWord, 0);
		animation.setDuration(300);
		infoLink1Layout.startAnimation(animation);
	}

	/**
	 * Hooks a field to its paste button (ClickCallback code 14 with the field) and to a
	 * TextFieldWatcher that gets the clear, paste and container views plus the finish step. The
	 * clear button gets no click listener here; onCreate binds those separately. A null field is
	 * ignored.
	 */
	public final void bindTextField(final EditText textField, final LinearLayout clearButton, final Step finishHandler, LinearLayout pasteButton, FrameLayout clearPastButtons) {
		if (textField == null) {
			return;
		}
		if (pasteButton != null) {
			pasteButton.setOnClickListener(new ClickCallback(14, this, textField));
		}

		textField.addTextChangedListener(new TextFieldWatcher(this, textField, clearButton, pasteButton, clearPastButtons, finishHandler));
	}

	public final void showKeyboard(EditText textField) {
		// Focus is requested first because the input method is shown for the focused view.
		textField.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Any view attached to the window supplies the token; nameEdit's token hides the keyboard for
	 * this window.
	 */
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		}
	}

	public final void addTagFromInput() {
		// Passes the trimmed tag text, or null when the field has no text, which addTag ignores.
		addTag(tagInput.getText() != null ? tagInput.getText().toString().trim() : null, true);
	}

	public final void setWordText(String value) {
		nameEdit.setText(value);
		// The info links follow whether the word is non-empty. The voice menu is rebuilt because a
		// stored voice file belongs to one word.
		toggleInfoLinks(value != null && value.length() > 0);
		refreshVoiceMenu();
	}

	// shows the spelling suggestions, the words that differ from the entered text are in bold
	public final void showSpellSuggestions(ArrayList<String> suggestions) {
		Integer textSize = 15;
		// The panel is rebuilt only with at least one suggestion and a non-empty word; otherwise
		// it is hidden.
		if (suggestions.size() != 0 && nameEdit.getText() != null && nameEdit.getText().length() != 0) {
			spellLayout.removeAllViews();
			TextView header = new TextView(this);
			header.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
			header.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			header.setMinimumHeight(Dimens.rowHeight);
			header.setText(R.string.showing_translation_for);
			spellLayout.addView(header);
			boolean shown = false;
			for (String suggestion : suggestions) {
				String trimmed = getAppComponents().getAppUtils().trimToNull(suggestion);
				String word = org.apache.xmlbeans.impl.values.a_2.n(nameEdit, getAppComponents().getAppUtils());
				// A suggestion is listed only when its trimmed text differs from the current word,
				// ignoring case. Clicking it hands the suggestion to ActionClickListener code 7.
				if (trimmed != null && word != null && !trimmed.equalsIgnoreCase(word)) {
					TextView suggestionView = new TextView(this);
					suggestionView.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
					suggestionView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
					suggestionView.setMinimumHeight(Dimens.rowHeight);
					suggestionView.setOnClickListener(new app.ui.ActionClickListener(7, this, suggestion));
					ArrayList<Integer[]> ranges = new ArrayList<>();
					// Marks the suggestion words that are missing from the entered words (exact,
					// case-sensitive match), in a string that joins the non-empty parts with
					// single spaces. For entered "teh cat" and suggestion "the cat", "the" is
					// missing and gives range 0..3, and "cat" is present and adds nothing.
					String[] suggestionWords = suggestion.split(" ");
					String[] enteredWords = nameEdit.getText().toString().split(" ");
					ArrayList<String> entered = new ArrayList<>();
					Collections.addAll(entered, enteredWords);
					StringBuilder builder = new StringBuilder();
					for (String part : suggestionWords) {
						if (part != null && part.length() != 0) {
							if (builder.length() > 0) {
								builder.append(" ");
							}
							builder.append(part);
							if (!entered.contains(part)) {
								ranges.add(new Integer[]{Integer.valueOf(builder.length() - part.length()),
										Integer.valueOf(builder.length())});
							}
						}
					}
					SpannableString text = new SpannableString(suggestion);
					text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
					// Ranges are positions in the rebuilt string but are applied to the original
					// suggestion, so each one is checked to be non-empty and inside the text.
					// StyleSpan(3) is Typeface's bold italic style.
					for (Integer[] range : ranges) {
						if (range[0].intValue() >= 0
								&& (range[0].intValue() < text.length() && range[1].intValue() >= 0)
								&& range[1].intValue() <= text.length() && !range[0].equals(range[1])) {
							text.setSpan(new StyleSpan(3), range[0], range[1], 0);
						}
					}
					suggestionView.setText(text);
					spellLayout.addView(suggestionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					getAppComponents().getAppUtils().setTextSizeIfPositive(suggestionView, textSize);
					shown = true;
				}
			}
			getAppComponents().getAppUtils().setTextSizeIfPositive(header, textSize);
			// The panel opens only if at least one suggestion row was added; with none, it stays
			// in its current state.
			if (shown) {
				toggleSpellPanel(true);
			}
			return;
		}
		toggleSpellPanel(false);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with data and RESULT_OK are used; they may carry a rating with tags, an
		// edited or new image, or both.
		if (data == null || resultCode != RESULT_OK) {
			return;
		}
		if (data.hasExtra("rate")) {
			int rate = data.getIntExtra("rate", 0);
			String[] tags = data.getStringArrayExtra("tags");
			// A rate below 1 with no tags clears the tag store. A positive rate with tags replaces
			// the store with the non-empty trimmed tags, so [" a ", "", "b"] becomes [a, b]. A
			// rate below 1 that comes with tags leaves the store unchanged.
			if (rate < 1 && (tags == null || tags.length == 0)) {
				getTagStore().items = null;
			} else if (rate > 0 && tags != null) {
				getTagStore().items = null;
				for (String tag : tags) {
					String trimmed;
					if (tag != null) {
						trimmed = tag.trim();
					} else {
						trimmed = null;
					}
					if (trimmed != null && trimmed.length() > 0) {
						ResultStatus store = getTagStore();
						List items = (List) store.items;
						if (items == null) {
							items = new ArrayList<String>();
						}
						store.items = items;
						items.add(trimmed);
					}
				}
			}
		}
		if (data.hasExtra("WORD_IMAGE")) {
			// The image arrives through static fields of APainter. They are copied and then
			// cleared so a later result does not pick up the same bytes.
			byte[] pendingImage = APainter.savedPaintBytes;
			byte[] image;
			if (pendingImage != null) {
				image = pendingImage.clone();
			} else {
				image = null;
			}
			byte[] pendingThumb = APainter.imageBytes;
			byte[] thumb;
			if (pendingThumb != null) {
				thumb = pendingThumb.clone();
			} else {
				thumb = null;
			}
			APainter.savedPaintBytes = null;
			APainter.imageBytes = null;
			// Nothing changes unless the image or the thumbnail has bytes.
			if (image != null && image.length > 0 || thumb != null && thumb.length > 0) {
				long imageId = data.getLongExtra("C_TAG_1", 0L);
				if (imageBytes == null) {
					imageBytes = new HashMap<Long, byte[]>();
				}
				if (thumbBytes == null) {
					thumbBytes = new HashMap<Long, byte[]>();
				}
				// A positive id means an existing image was edited. A missing part removes the old
				// bytes for that id, and the id leaves newImageIds so removeSelectedImages no
				// longer discards it. Any other id gets a fresh one and is stored as a new entry.
				if (imageId > 0L) {
					if (image != null) {
						imageBytes.put(imageId, image);
					} else {
						imageBytes.remove(Long.valueOf(imageId));
					}
					if (thumb != null) {
						thumbBytes.put(imageId, thumb);
					} else {
						thumbBytes.remove(Long.valueOf(imageId));
					}
					if (newImageIds != null) {
						newImageIds.remove(Long.valueOf(imageId));
					}
					addImageId(imageId);
				} else {
					long newId = org.apache.xmlbeans.impl.values.a_2.i();
					if (image != null) {
						imageBytes.put(newId, image);
					}
					if (thumb != null) {
						thumbBytes.put(newId, thumb);
					}
					addImageId(newId);
				}
				if (imageBytes.size() > 0 || thumbBytes.size() > 0) {
					toggleImagesPanel(false, imagesShow, null);
				}
				// ScrollView clamps the very large y to its maximum, which scrolls to the end of
				// the form.
				mainScroll.smoothScrollTo(0, 100000000);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Integer headerTextSize = 17;
		Integer linkTextSize = 15;
		Integer inputTextSize = 16;
		Integer disabled = 0;
		super.onCreate(savedInstanceState);
		Integer enabled = 1;

		// requestWindowFeature has to run before setContentView, which otherwise makes it throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		getAppComponents().getAppUtils().loadNightModeSettings(this);

		String act = null;
		// Process-text takes precedence over share text when both are present.
		if (getIntent().hasExtra(Intent.EXTRA_PROCESS_TEXT)) {
			act = getIntent().getStringExtra(Intent.EXTRA_PROCESS_TEXT);
		} else if (getIntent().hasExtra(Intent.EXTRA_TEXT)) {
			act = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		}

		fromProcessText = act != null;
		fromExternal = act != null;

		// The app theme is applied only when no text came in, and before setContentView so the
		// views inflate with it.
		if (!fromProcessText) {
			setTheme(R.style.AppTheme);
		}

		setContentView(R.layout.word_add);
		setFinishOnTouchOutside(false);
		getAppComponents().getAppUtils().initAppSettings(this, true, getDatabase());

		boolean rotated;
		rotated = false;
		// restore values after rotate
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(ROTATE_L_EXAMPLE_SRV)) {
				String[] obj1;
				obj1 = savedInstanceState.getStringArray(ROTATE_L_EXAMPLE_SRV);
				if (obj1 != null) {
					exampleSentences = new ArrayList<String>();
					Collections.addAll(exampleSentences, obj1);
				}
			}
			if (savedInstanceState.containsKey(ROTATE_L_EXAMPLE_TRANSLATIONS_SRV)) {
				String[] obj1;
				obj1 = savedInstanceState.getStringArray(ROTATE_L_EXAMPLE_TRANSLATIONS_SRV);
				if (obj1 != null) {
					exampleTranslations = new ArrayList<String>();
					Collections.addAll(exampleTranslations, obj1);
				}
			}
			if (savedInstanceState.containsKey(L_TRANSLATION_VALUE) && savedInstanceState.containsKey(L_TRANSLATION_TYPE)) {
				String[] a1;
				int[] a2;
				ArrayList out;
				a1 = savedInstanceState.getStringArray(L_TRANSLATION_VALUE);
				a2 = savedInstanceState.getIntArray(L_TRANSLATION_TYPE);
				// Translations are rebuilt from parallel arrays of types and texts; a null result
				// becomes an empty list.
				out = getTranslationFormatter().fromArrays(a2, a1);
				translations = out;
				if (translations == null) {
					translations = new ArrayList<>();
				}
			}
			if (savedInstanceState.containsKey(L_TRANSLATION_ADDITION_VALUE) && savedInstanceState.containsKey(L_TRANSLATION_ADDITION_TYPE)) {
				String[] a1;
				int[] a2;
				ArrayList out;
				a1 = savedInstanceState.getStringArray(L_TRANSLATION_ADDITION_VALUE);
				a2 = savedInstanceState.getIntArray(L_TRANSLATION_ADDITION_TYPE);
				out = getTranslationFormatter().fromArrays(a2, a1);
				translationAdditions = out;
				if (translationAdditions == null) {
					translationAdditions = new ArrayList<>();
				}
			}
			if (savedInstanceState.containsKey(L_TAG)) {
				String[] obj1;
				obj1 = savedInstanceState.getStringArray(L_TAG);
				if (obj1 != null) {
					ResultStatus store = getTagStore();
					List items = (List) store.items;
					if (items == null) {
						items = new ArrayList<String>();
					}
					store.items = items;
					// Saved tags are appended to whatever the tag store already holds.
					Collections.addAll(items, obj1);
				}
			}
			activityId = savedInstanceState.getInt(ROTATE_ACT_ID);
			// rotated stops the intent's word and tags from being applied again below.
			rotated = true;
		}

		String[] name = {null};
		Boolean[] nameIm = {null};
		boolean mustSearchImages = false;

		Bundle b = getIntent().getExtras();
		if (b != null) {
			fromExternal = fromExternal || b.getBoolean("10", false);
			try {
				long dictionaryId = b.getLong("dictionary_id");
				// Only a positive id loads a dictionary; getLong returns 0 when the extra is
				// missing.
				if (dictionaryId > 0) {
					openedDictionary = getDatabase().getHashTable().findById(dictionaryId);
				}

				if (!rotated) {
					if (b.containsKey(NAME)) {
						name[0] = b.getString(NAME);
						nameIm[0] = b.getBoolean(NAME_IMMIDEATELY, false);
					}
					if (b.containsKey(ID_1)) {
						String[] aa = b.getStringArray(ID_1);
						if (aa != null) {
							for (String a : aa) {
								String tag = getAppComponents().getAppUtils().trimToNull(a);
								if (tag != null) {
									ResultStatus store = getTagStore();
									// Each trimmed, non-empty tag is added once. mustSearchImages
									// is set whenever the array exists, even when it is empty.
									if (!(!store.isEmpty() && ((List) store.items).contains(tag))) {
										ResultStatus target = getTagStore();
										List items = (List) target.items;
										if (items == null) {
											items = new ArrayList<String>();
										}
										target.items = items;
										items.add(tag);
									}
								}
							}
							mustSearchImages = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (exampleSentences == null) {
			exampleSentences = new ArrayList<String>();
		}
		if (exampleTranslations == null) {
			exampleTranslations = new ArrayList<String>();
		}
		ArrayList<Dictionary> dictionaryList;
		dictionaryList = (ArrayList<Dictionary>) getDictionaries();
		Dictionary selectedDictionary = null;

		String[] dictionaryNames = new String[dictionaryList.size()];
		long selectedId = getOpenedDictionaryId();
		// With no opened dictionary and incoming text, the id stored under this preference key is
		// used instead.
		if (selectedId == 0 && act != null) {
			selectedId = getSharedPreferences("SWOOTWORDS_SETTINGS", MODE_PRIVATE).getLong("LDSFS", 0);
		}

		// Fills the spinner names from each dictionary's language and finds the chosen id. If none
		// matches, selectedDictionary falls back to the first entry, which agrees with
		// selectedIndex's default of 0.
		for (int i = 0; i < dictionaryList.size(); i++) {
			Dictionary dictionary = dictionaryList.get(i);

			Language language = dictionary.getLanguage(getAppComponents());
			dictionaryNames[i] = getResources().getString(language.nameRes);
			if (selectedId == dictionary.id) {
				selectedIndex = i;
				selectedDictionary = dictionary;
			}
		}

		if (selectedDictionary == null && !dictionaryList.isEmpty()) {
			selectedDictionary = dictionaryList.get(0);
		}

		if (mustSearchImages) {
			getTagStore().load();
		}
		// A positive activityId here can only come from the bundle, and the images stored under it
		// are reloaded. Entries without any bytes are skipped, a null image id becomes 0, and
		// entries whose status equals 1 are marked new.
		if (activityId > 0) {
			ArrayList<ImageCacheEntry> images = getDatabase().getStreamTable().getByActivity(activityId);

			if (imageBytes == null) {
				imageBytes = new HashMap<Long, byte[]>();
			}
			if (thumbBytes == null) {
				thumbBytes = new HashMap<Long, byte[]>();
			}
			imageBytes.clear();
			thumbBytes.clear();
			imageIds = new ArrayList<Long>();
			for (ImageCacheEntry entry : images) {
				long id = entry.imageId != null ? entry.imageId : 0;
				boolean isNew = entry.status != null && entry.status.equals(enabled);
				byte[] image = entry.image;
				byte[] thumb = entry.thumb;

				if (image == null && thumb == null) {
					continue;
				}
				if (image != null) {
					imageBytes.put(id, image);
				}
				if (thumb != null) {
					thumbBytes.put(id, thumb);
				}
				addImageId(id);
				if (isNew) {
					if (newImageIds == null) {
						newImageIds = new ArrayList<Long>();
					}
					newImageIds.add(id);
				}
			}
		} else {
			// nextInt(1000000) + 1 yields 1 to 1000000, so the id is positive and the restore
			// branch recognises it after a restart.
			activityId = new Random().nextInt(1000000) + 1;
		}
		Uri uri = getIntent().getParcelableExtra("Image");

		dictionaryRoot = (RelativeLayout) findViewById(R.id.wa_rl_dictionary);
		dictionarySpinner = (Spinner) findViewById(R.id.wa_sp_dictionary);
		dictionaryLabel = (TextView) findViewById(R.id.wa_tv_dictionary);
		mainScroll = (ScrollView) findViewById(R.id.wa_sv_main);
		mainLayout = (LinearLayout) findViewById(R.id.wa_ll_fone);
		/****************** header ************************/
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.wa_ll_menu);
		headerLabel = (TextView) findViewById(R.id.wa_tv_head);
		errorLabel = (TextView) findViewById(R.id.wa_tv_error);
		closeLayout = (LinearLayout) findViewById(R.id.wa_ll_close);
		/****************** name ************************/
		nameEdit = (EditText) findViewById(R.id.wa_et_name);
		nameClean = (LinearLayout) findViewById(R.id.wa_ll_name_clean);
		namePast = (LinearLayout) findViewById(R.id.wa_ll_name_past);
		FrameLayout cp1;
		cp1 = (FrameLayout) findViewById(R.id.wa_fl_name_clean_past);

		/******************** translation ************************/
		translationEdit = (EditText) findViewById(R.id.wa_et_translation);
		translationMainLayout = (LinearLayout) findViewById(R.id.wa_ll_translation_main);
		translationRoot = (RelativeLayout) findViewById(R.id.wa_rl_translation_main);
		translationAdditionInput = (EditText) findViewById(R.id.wa_et_translation_addition);
		tagInput = (EditText) findViewById(R.id.wa_et_tag);
		translationCleanButton = (LinearLayout) findViewById(R.id.wa_btn_translation_clean);
		translationPastButton = (LinearLayout) findViewById(R.id.wa_btn_translation_past);
		FrameLayout cp2;
		cp2 = (FrameLayout) findViewById(R.id.wa_fl_translation_clean_past);
		translationAdditionClean = (LinearLayout) findViewById(R.id.wa_btn_translation_addition_clean);
		translationAdditionPast = (LinearLayout) findViewById(R.id.wa_btn_translation_addition_past);
		FrameLayout cp3;
		cp3 = (FrameLayout) findViewById(R.id.wa_fl_translation_addition_clean_past);
		tagCleanButton = (LinearLayout) findViewById(R.id.wa_ll_tag_clean);
		tagPastButton = (LinearLayout) findViewById(R.id.wa_ll_tag_past);
		FrameLayout cp6;
		cp6 = (FrameLayout) findViewById(R.id.wa_fl_tag_clean_past);
		Button okButton;
		okButton = (Button) findViewById(R.id.wa_btn_ok);
		translationLoading = (LinearLayout) findViewById(R.id.wa_ll_translation_loading);
		translationProgress = (ProgressBar) findViewById(R.id.wa_pb_translation_from_srv);
		speakLayout = (LinearLayout) findViewById(R.id.wa_ll_speak);
		speakSpinner = (SpinnerMD) findViewById(R.id.wa_sp_speak);
		translationFlow = (FlowLayout) findViewById(R.id.wa_fl_translation);
		additionFlow = (FlowLayout) findViewById(R.id.wa_fl_translation_addition);
		tagFlow = (FlowLayout) findViewById(R.id.wa_fl_tag);
		Button tagSelect = (Button) findViewById(R.id.wa_btn_tag_select);
		additionalTranslationLink = (TextView) findViewById(R.id.wa_tv_translation_addition_show);
		translationAdditionEditLayout = (LinearLayout) findViewById(R.id.wa_ll_translation_addition_edit);
		translationAdditionRoot = (RelativeLayout) findViewById(R.id.wa_rl_translation_addition);
		tagShow = (TextView) findViewById(R.id.wa_tv_tag_show);
		tagEditLayout = (LinearLayout) findViewById(R.id.wa_ll_tag_edit);
		tagRoot = (RelativeLayout) findViewById(R.id.wa_rl_tag);
		exampleLayout = (LinearLayout) findViewById(R.id.wa_ll_example);
		exampleRoot = (RelativeLayout) findViewById(R.id.wa_rl_example);
		exampleTranslationLayout = (LinearLayout) findViewById(R.id.wa_ll_example_translation);
		exampleTranslationRoot = (RelativeLayout) findViewById(R.id.wa_rl_example_translation);
		exampleShow = (TextView) findViewById(R.id.wa_tv_example_show);
		exampleEdit = (EditText) findViewById(R.id.wa_et_example);
		exampleTranslationEdit = (EditText) findViewById(R.id.wa_et_example_translation);
		examplePast = (LinearLayout) findViewById(R.id.wa_btn_example_past);
		exampleTranslationPast = (LinearLayout) findViewById(R.id.wa_btn_example_translation_past);
		exampleEditFrame = (FrameLayout) findViewById(R.id.wa_et_example_edit);
		transcriptionLayout = (LinearLayout) findViewById(R.id.wa_ll_transcription);
		transcriptionRoot = (RelativeLayout) findViewById(R.id.wa_rl_transcription);
		transcriptionEditRoot = (RelativeLayout) findViewById(R.id.wa_rl_transcription_edit);
		transcriptionEdit = (EditText) findViewById(R.id.wa_et_transcription);
		transcriptionShow = (TextView) findViewById(R.id.wa_tv_transcription_show);
		transcriptionMain = (FrameLayout) findViewById(R.id.wa_fl_transcription_main);
		transcriptionClean = (LinearLayout) findViewById(R.id.wa_ll_transcription_clean);
		transcriptionPast = (LinearLayout) findViewById(R.id.wa_ll_transcription_past);
		FrameLayout cp5;
		cp5 = (FrameLayout) findViewById(R.id.wa_fl_transcription_clean_past);
		translationAdditionMain = (FrameLayout) findViewById(R.id.wa_fl_translation_addition_main);
		tagMain = (FrameLayout) findViewById(R.id.wa_fl_tag_main);
		exampleMain = (FrameLayout) findViewById(R.id.wa_et_example_main);
		tagSelectScroll = (HorizontalScrollView) findViewById(R.id.wa_hsv_tag_select);
		tagSelectLayout = (LinearLayout) findViewById(R.id.wa_ll_tag_select);
		imagesScroll = (HorizontalScrollView) findViewById(R.id.wa_hsv_images);
		imagesShow = (TextView) findViewById(R.id.wa_tv_images_show);
		imagesLayout = (LinearLayout) findViewById(R.id.wa_ll_images);
		spellLayout = (LinearLayout) findViewById(R.id.wa_ll_spell);
		View imagesMain;
		imagesMain = (FrameLayout) findViewById(R.id.wa_fl_images_main);
		saveLabel = (TextView) findViewById(R.id.wa_tv_save);
		View bookmarkSave = (LinearLayout) findViewById(R.id.wa_ll_save);
		infoLink1 = (TextView) findViewById(R.id.wa_tv_info_link_1);
		infoLink2 = (TextView) findViewById(R.id.wa_tv_info_link_2);
		infoLink1Layout = (LinearLayout) findViewById(R.id.wa_ll_info_link_1);
		infoLink2Layout = (LinearLayout) findViewById(R.id.wa_ll_info_link_2);
		closeIcon = (LinearLayout) findViewById(R.id.wa_ll_close_icon);
		nameBackground = (LinearLayout) findViewById(R.id.wa_ll_name_background);
		nameRoot = (RelativeLayout) findViewById(R.id.wa_rl_name);
		progressRotate = (ImageView) findViewById(R.id.wa_iv_progress_rotate);
		maskLayout = (LinearLayout) findViewById(R.id.wa_ll_mask);
		RelativeLayout backgroundLayout = (RelativeLayout) findViewById(R.id.wa_rl_backgr);
		mainContent = (LinearLayout) findViewById(R.id.wa_ll_main);
		pronunciationLayout = (LinearLayout) findViewById(R.id.wa_ll_youtube_pronunciation_show);
		pronunciationLabel = (TextView) findViewById(R.id.wa_tv_youtube_pronunciation_show);
		pronunciationImage = (LinearLayout) findViewById(R.id.wa_ll_youtube_pronunciation_show_image);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		translationProgress.getIndeterminateDrawable().setColorFilter(
				getResources().getColor(R.color.color_7), PorterDuff.Mode.MULTIPLY);

		// Sizes the dialog for incoming text. w is the screen height minus five lines and a medium
		// gap, or 0 when that is no more than three shift widths, and h is at most eleven lines.
		// With screenHeight 1920, lineHeight 48 and spaceMedium 16, w is 1664 and h is min(1664,
		// 528) = 528.
		if (fromProcessText) {
			int w = Dimens.screenHeight - Dimens.lineHeight * 5 - Dimens.spaceMedium;
			if (w <= Dimens.shiftSize * 3) {
				w = 0;
			}
			int h = Dimens.lineHeight * 11;
			h = Math.min(w, h);

			getWindow().setLayout(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.
							LayoutParams.WRAP_CONTENT);
			getAppComponents().getAppUtils().applyDialogWindowSize(
					getWindow(),
					Dimens.shiftSize * 6,
					h,
					mainLayout,
					headerLayout,
					Dimens.spaceSmall,
					Dimens.spaceTiny);
		}

		// paste buttons are shown only when the clipboard holds text
		String clipboardText = getAppComponents().getAppUtils().getClipboardText(this);
		if (clipboardText != null && clipboardText.length() > 0) {
			translationPastButton.setVisibility(View.VISIBLE);
			transcriptionPast.setVisibility(View.VISIBLE);
			translationAdditionPast.setVisibility(View.VISIBLE);
			tagPastButton.setVisibility(View.VISIBLE);
			examplePast.setVisibility(View.VISIBLE);
			exampleTranslationPast.setVisibility(View.VISIBLE);
			namePast.setVisibility(View.VISIBLE);
		} else {
			translationPastButton.setVisibility(View.GONE);
			transcriptionPast.setVisibility(View.GONE);
			translationAdditionPast.setVisibility(View.GONE);
			tagPastButton.setVisibility(View.GONE);
			examplePast.setVisibility(View.GONE);
			exampleTranslationPast.setVisibility(View.GONE);
			namePast.setVisibility(View.GONE);
		}

		SpinnerAdapter2 adapter;
		adapter = new SpinnerAdapter2(this, dictionaryNames, getAppComponents());
		adapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
		dictionarySpinner.setAdapter(adapter);

		// The listener gets the same name array and list the adapter was built from, so spinner
		// positions line up with dictionaries.
		dictionarySpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, dictionaryNames, dictionaryList));

		dictionaryRoot.setOnClickListener(new WordAddClickHandler(this, 10));

		nameEdit.addTextChangedListener(new e2_2(this, 4));

		bindTextField(nameEdit, nameClean, null, namePast, cp1);

		// translation input actions
		final AddListener v1;
		// AddListener codes 2, 3, 4 and 5 finish the translation, additional translation, tag and
		// transcription fields; the name field gets no finish step.
		v1 = new AddListener(this, 2);
		bindTextField(translationEdit, translationCleanButton, v1, translationPastButton, cp2);

		String s = "+ " + getResources().getText(R.string.additional_translation);
		SpannableString spanString;
		spanString = new SpannableString(s);
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		additionalTranslationLink.setText(spanString);

		additionalTranslationLink.setOnClickListener(new WordAddClickHandler(this, 2));

		final AddListener v2;
		v2 = new AddListener(this, 3);
		bindTextField(translationAdditionInput, translationAdditionClean, v2, translationAdditionPast, cp3);
		translationAdditionClean.setOnClickListener(new WordAddClickHandler(this, 5));
		// tag input actions
		s = "+ " + getResources().getText(R.string.tags);
		spanString = new SpannableString(s);
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		tagShow.setText(spanString);
		tagShow.setOnClickListener(new WordAddClickHandler(this, 6));

		final AddListener v4;
		v4 = new AddListener(this, 4);
		bindTextField(tagInput, tagCleanButton, v4, tagPastButton, cp6);
		tagCleanButton.setOnClickListener(new WordAddClickHandler(this, 7));
		tagSelect.setOnClickListener(new WordAddClickHandler(this, 8));
		// example input actions
		s = "+ " + getResources().getText(R.string.examples);
		spanString = new SpannableString(s);
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		exampleShow.setText(spanString);
		exampleShow.setOnClickListener(new WordAddClickHandler(this, 9));
		exampleEdit.setOnFocusChangeListener(new WordFocusListener(this, 0));
		exampleTranslationEdit.setOnFocusChangeListener(new WordFocusListener(this, 1));

		examplePast.setOnClickListener(new WordAddClickHandler(this, 11));
		exampleTranslationPast.setOnClickListener(new WordAddClickHandler(this, 16));

		// transcription input actions
		s = "+ " + getResources().getText(R.string.transcription);
		spanString = new SpannableString(s);
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		transcriptionShow.setText(spanString);
		transcriptionShow.setOnClickListener(new WordAddClickHandler(this, 18));

		final AddListener v3;
		v3 = new AddListener(this, 5);
		bindTextField(transcriptionEdit, transcriptionClean, v3, transcriptionPast, cp5);
		transcriptionClean.setOnClickListener(new WordAddClickHandler(this, 19));
		s = "+ " + getResources().getText(R.string.images);
		spanString = new SpannableString(s);
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		imagesShow.setText(spanString);
		imagesShow.setOnClickListener(new WordAddClickHandler(this, 20));

		// get link to internal meaning
		CardStat[] disabledDictionaries = null;
		// Stats 3 and 4 for the lower-cased language code control the two meaning links; without a
		// language both stay null.
		Language language = openedDictionary != null ? openedDictionary.getLanguage(getAppComponents()) : null;
		if (language != null) {
			disabledDictionaries = new CardStat[]{getDatabase().getBooleanTable().getStat(3, language.code.toLowerCase()),
					getDatabase().getBooleanTable().getStat(4, language.code.toLowerCase())};
		}
		// show internal meaning links for english words only
		spanString = new SpannableString(getResources().getText(R.string.the_meaning_of_the_word_1));
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		infoLink1.setText(spanString);
		infoLink1.setOnClickListener(new WordAddClickHandler(this, 21));
		infoLink1Layout.setTag(enabled);
		CardStat d1 = null;
		if (disabledDictionaries != null && disabledDictionaries.length > 0) {
			d1 = disabledDictionaries[0];
		}
		// A link stays enabled (tag 1) only for English with its stat missing or at status 1.
		// Otherwise it gets tag 0 and is hidden and made transparent, which toggleInfoLinks reads
		// later.
		if (!((d1 == null || d1.status == 1) && language == Language.ENGLISH)) {
			infoLink1Layout.setTag(disabled);
			infoLink1Layout.setVisibility(View.GONE);
			infoLink1Layout.setAlpha(0.0f);
		}

		spanString = new SpannableString(getResources().getText(R.string.the_meaning_of_the_word_2));
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		infoLink2.setText(spanString);
		infoLink2.setOnClickListener(new WordAddClickHandler(this, 22));
		infoLink2Layout.setTag(enabled);
		CardStat d2 = null;
		if (disabledDictionaries != null && disabledDictionaries.length > 1) {
			d2 = disabledDictionaries[1];
		}
		if (!((d2 == null || d2.status == 1) && language == Language.ENGLISH)) {
			infoLink2Layout.setTag(disabled);
			infoLink2Layout.setVisibility(View.GONE);
			infoLink2Layout.setAlpha(0.0f);
		}

		spanString = new SpannableString(getResources().getText(R.string.show_pronunciation_examples));
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		pronunciationLabel.setText(spanString);
		pronunciationLayout.setOnClickListener(new WordAddClickHandler(this, 23));

		// The pronunciation link is hidden unless wordChecker supports the opened dictionary.
		if (!wordChecker.isLanguageSupported(openedDictionary)) {
			pronunciationLayout.setVisibility(View.GONE);
		}

		speakLayout.setOnClickListener(new WordAddClickHandler(this, 24));
		nameClean.setOnClickListener(new WordAddClickHandler(this, 0));

		translationCleanButton.setOnClickListener(new WordAddClickHandler(this, 1));
		closeLayout.setOnClickListener(new WordAddClickHandler(this, 3));
		okButton.setOnClickListener(new WordAddClickHandler(this, 4));
		bookmarkSave.setOnClickListener(new ButtonClickListener(okButton, 1));

		// These runnables are posted to the fields' queues, so they run after onCreate has
		// returned.
		translationAdditionInput.post(new DelayedActionRunnable(this, 0));
		tagInput.post(new DelayedActionRunnable(this, 1));
		exampleEdit.post(new DelayedActionRunnable(this, 2));
		transcriptionEdit.post(new DelayedActionRunnable(this, 3));

		// Images restored from the stream table open the strip without animation.
		if (imageIds != null && imageIds.size() > 0) {
			toggleImagesPanel(false, imagesShow, null);
		}

		saveLabel.setText(getResources().getString(R.string.save));

		headerLabel.setText(getResources().getString(R.string.new_word));
		getAppComponents().getAppUtils().setTextSizeIfPositive(headerLabel, headerTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(nameEdit, inputTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(translationEdit, inputTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(translationAdditionInput, inputTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(tagInput, inputTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(exampleEdit, inputTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(exampleTranslationEdit, inputTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(additionalTranslationLink, linkTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(tagShow, linkTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(exampleShow, linkTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(transcriptionShow, linkTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(transcriptionEdit, inputTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(imagesShow, linkTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(okButton, headerTextSize);
		getAppComponents().getAppUtils().setTextSizeIfPositive(dictionaryLabel, linkTextSize);
		saveLabel.setTextSize(17f);
		getAppComponents().getAppUtils().setTextSizeIfPositive(errorLabel, linkTextSize);
		infoLink1.setTextSize(15f);
		infoLink2.setTextSize(15f);

		// Settings for the selected dictionary's language are loaded before the section flags
		// below are read.
		if (selectedDictionary != null) {
			getAppComponents().getAppUtils().loadAllSettings(this, selectedDictionary.languageId);
		}
		if (!Dimens.showTranscription) {
			transcriptionMain.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) translationMainLayout.getLayoutParams();
			getAppComponents().getAppUtils().setMargins(params, params.leftMargin, Dimens.spaceLarge,
					params.rightMargin, params.bottomMargin);
		}
		if (!Dimens.showAdditionTranslations) {
			translationAdditionMain.setVisibility(View.GONE);
			additionFlow.setVisibility(View.GONE);
		}
		if (!Dimens.showExamples) {
			exampleMain.setVisibility(View.GONE);
		}
		if (!Dimens.showImages) {
			imagesMain.setVisibility(View.GONE);
		}

		dictionarySpinner.setSelection(selectedIndex);

		long delay = 10;

		// ShareOrAttachTask runs 10 ms later. It gets the incoming text, the one-element holders
		// for the name and the immediate flag, the image uri, and rotated.
		mainLayout.postDelayed(new ShareOrAttachTask(this, act, name, nameIm, uri, rotated),
				delay);

		// The refresh timer is started once per instance. SearchTask code 1 runs at once and then
		// every 250 ms until onDestroy cancels it.
		if (refreshTimer == null) {
			SearchTask imageRefresh;
			imageRefresh = new SearchTask(this, 1);
			refreshTimer = new Timer();
			refreshTimer.schedule(new ScheduledAction(8, this, imageRefresh), 0, 250);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		started = false;
		hideKeyboard();

		getAppComponents().getSpeaker(this).release();
		if (imagesLayout != null) {
			// Iterating from the end keeps the indices valid while views are removed.
			for (int i = imagesLayout.getChildCount() - 1; i >= 0; i--) {
				CardViewBase card;
				card = ((PhotoCardView) imagesLayout.getChildAt(i));
				if (card != null) {
					card.clearImage();
					imagesLayout.removeView(card);
				}
			}
		}
		cancelTasks();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (searchTimer != null) {
			searchTimer.cancel();
			searchTimer = null;
		}
	}

	@Override
	public final boolean onKeyDown(int e, KeyEvent r) {
		// Back dismisses the back handler when one is set and otherwise acts like the close
		// button. Volume keys change the music stream with the system volume UI and are consumed.
		if (e == KeyEvent.KEYCODE_BACK) {
			if (backHandler != null) {
				backHandler.dismiss();
			} else {
				closeLayout.performClick();
			}
			return true;
		}
		if (e == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			return true;
		} else if (e == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			return true;
		}
		return super.onKeyDown(e, r);
	}

	@Override
	public final void onNewIntent(Intent intent) {
		// An image shared to the running screen is posted, wrapped in ScheduledAction code 10, to
		// the image strip's queue. The extra is then removed from the new intent.
		Uri imageUri = intent.getParcelableExtra("Image");
		if (imageUri != null) {
			imagesLayout.post(
					new ScheduledAction(10, this,
							imageUri));
		}
		intent.removeExtra("Image");
	}

	@Override
	public final void onPause() {
		super.onPause();
		hideKeyboard();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] perms,
			int[] res) {
		int length = res.length;
		// Exactly one result equal to 0 (PERMISSION_GRANTED) for request 2032 starts the image
		// search.
		if (length == 1 && res[length - 1] == 0 && requestCode == 2032) {
			startImageSearch();
		}

		super.onRequestPermissionsResult(requestCode, perms, res);
	}

	@Override
	public final void onResume() {
		// Clears navigating and searching. Once started, it reloads the opened dictionary by id,
		// re-applies themed colors, and redraws the translations, additions, tags, images and
		// voice menu.
		navigating = false;
		super.onResume();
		searching = false;

		if (!started) {
			return;
		}
		if (openedDictionary != null) {
			openedDictionary = getDatabase().getHashTable().findById(openedDictionary.id);
		}
		getAppComponents().getAppUtils().loadNightModeSettings(this);

		Window w = getWindow();
		if (w != null) {
			AppUtils.setSystemUiFlags(w);
			w.setStatusBarColor(AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.white1)));
		}

		AppUtils.setWhiteBackground(mainContent);

		org.apache.xmlbeans.impl.values.a_2.s(R.color.white1, getResources(), mainLayout);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.color_7, getResources(), headerLabel);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.white1, getResources(), saveLabel);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), additionalTranslationLink);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), transcriptionShow);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), tagShow);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), exampleShow);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), imagesShow);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), infoLink1);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), infoLink2);
		pronunciationLabel.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
		getAppComponents().getAppUtils().applyInputViewColors(this, nameBackground, nameRoot, nameEdit, namePast, nameClean, DEFAULT_STATE);

		speakLayout.setBackgroundDrawable(getAppComponents().getAppUtils()
				.getDrawableCompat(AWordAdd.this, R.drawable.ic_menu_sound));
		translationProgress.getIndeterminateDrawable().setColorFilter(
				getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)), PorterDuff
						.Mode.MULTIPLY);

		getAppComponents().getAppUtils().applyInputViewColors(this, transcriptionLayout, transcriptionRoot, transcriptionEdit, transcriptionPast, transcriptionClean, DEFAULT_STATE);
		getAppComponents().getAppUtils().applyInputViewColors(this, translationMainLayout, translationRoot, translationEdit, translationPastButton, translationCleanButton, DEFAULT_STATE);
		getAppComponents().getAppUtils().applyInputViewColors(this, translationAdditionEditLayout, translationAdditionRoot, translationAdditionInput, translationAdditionPast, translationAdditionClean, DEFAULT_STATE);
		getAppComponents().getAppUtils().applyInputViewColors(this, tagEditLayout, tagRoot, tagInput, tagPastButton, tagCleanButton, DEFAULT_STATE);
		getAppComponents().getAppUtils().applyInputViewColors(this, exampleLayout, exampleRoot, exampleEdit, examplePast, null, DEFAULT_STATE);
		getAppComponents().getAppUtils().applyInputViewColors(this, exampleTranslationLayout, exampleTranslationRoot, exampleTranslationEdit, exampleTranslationPast, null, DEFAULT_STATE);
		closeIcon.setBackgroundDrawable(getAppComponents().getAppUtils().getDrawableCompat(AWordAdd.this, R.drawable.ic_menu_cancel_black_3));
		speakSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
		dictionarySpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
		org.apache.xmlbeans.impl.values.a_2.u(R.color.link, getResources(), dictionaryLabel);
		org.apache.xmlbeans.impl.values.a_2.s(R.color.color_22, getResources(), maskLayout);

		pronunciationImage.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.youtube));
		getAppComponents().getAppUtils().setTextSizeIfPositive(pronunciationLabel, 15);

		// reload translations
		refreshTranslations();

		// reload additional translations
		refreshAdditions();

		// reload tags
		refreshTags(true);

		// reload images
		refreshImages();
		getAppComponents().getSpeaker(this);
		refreshVoiceMenu();
		// When the tags section is open, the suggestion row is shown without animation.
		if (tagShow.getVisibility() != View.VISIBLE) {
			toggleTagSelect(false);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Only non-empty lists are written, so an empty list comes back as onCreate's empty
		// default. Translations go out as parallel text and type arrays. Images are not put in the
		// bundle; the saved activityId lets onCreate reload them from the stream table. WordTask
		// code 4 runs through the database before the superclass saves the views.
		if ((exampleSentences != null) && exampleSentences.size() > 0) {
			outState.putStringArray(ROTATE_L_EXAMPLE_SRV, exampleSentences
					.toArray(new String[exampleSentences.size()]));
		}
		if ((exampleTranslations != null) && exampleTranslations.size() > 0) {
			outState.putStringArray(ROTATE_L_EXAMPLE_TRANSLATIONS_SRV, exampleTranslations
					.toArray(new String[exampleTranslations.size()]));
		}
		if ((translations != null) && translations.size() > 0) {
			String[] a1;
			int[] a2;
			a1 = getTranslationFormatter().toTexts(translations);
			a2 = getTranslationFormatter().toTypes(translations);
			outState.putStringArray(L_TRANSLATION_VALUE, a1);
			outState.putIntArray(L_TRANSLATION_TYPE, a2);
		}
		if ((translationAdditions != null) && translationAdditions.size() > 0) {
			String[] a1;
			int[] a2;
			a1 = getTranslationFormatter().toTexts(translationAdditions);
			a2 = getTranslationFormatter().toTypes(translationAdditions);
			outState.putStringArray(L_TRANSLATION_ADDITION_VALUE, a1);
			outState.putIntArray(L_TRANSLATION_ADDITION_TYPE, a2);
		}
		if (!getTagStore().isEmpty()) {
			ResultStatus store = getTagStore();
			String[] v1;
			if (store.isEmpty()) {
				v1 = null;
			} else {
				List items = (List) store.items;
				v1 = (String[]) items.toArray(new String[items.size()]);
			}
			if (v1 != null) {
				outState.putStringArray(L_TAG, v1);
			}
		}
		if (activityId > 0) {
			outState.putInt(ROTATE_ACT_ID, activityId);
		}

		getDatabase().runInDatabase(new WordTask(4, this));

		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	public final void onStop() {
		super.onStop();

		getAppComponents().getSpeaker(this).stop();

		hideKeyboard();
	}

	/**
	 * Adds a non-empty tag once (exact match) and redraws the tag list; a duplicate only clears
	 * the input. Null or empty text is ignored.
	 */
	public final void addTag(String text, boolean reloadLayout) {
		if (text != null && text.length() != 0) {
			refreshOnAdd = reloadLayout;
			ResultStatus store = getTagStore();
			if (!store.isEmpty() && ((List) store.items).contains(text)) {
				tagInput.setText(null);
				return;
			}
			ResultStatus target = getTagStore();
			List items = (List) target.items;
			if (items == null) {
				items = new ArrayList<String>();
			}
			target.items = items;
			items.add(text);
			tagInput.setText(null);

			refreshTags(reloadLayout);
			refreshOnAdd = true;
		}
	}

	/**
	 * Returns whether text was added. Blank text adds nothing and, for type 1, removes all type-1
	 * translations and redraws. With reloadLayout the text is split on "#" and each part is added
	 * on its own, with type 1 first clearing the old type-1 entries. "cat # dog" adds cat and dog
	 * and returns true even if both were already present.
	 */
	public final boolean addTranslation(String text, int type, boolean reloadLayout) {
		if (text != null) {
			text = text.trim();
		}

		if (text == null || text.length() == 0) {
			if (type == 1) {
				translations = getTranslationFormatter().removeByType(type, translations);
				refreshTranslations();
			}
			return false;
		}

		if (reloadLayout) {
			ArrayList<String> translationArray;
			translationArray = getAppComponents().getAppUtils().splitTrimmed(text, "#");
			if (translationArray == null || translationArray.isEmpty()) {
				return false;
			}
			if (type == 1) {
				translations = getTranslationFormatter().removeByType(type, translations);
			}
			for (String t : translationArray) {
				addTranslation(t, type, false);
			}
			refreshTranslations();
			return true;
		}

		// The single-item path rejects text already in either list and does not redraw; the caller
		// does that.
		if (getTranslationFormatter().contains(text, translations) ||
			getTranslationFormatter().contains(text, translationAdditions)) {
			return false;
		}
		if (translations == null) {
			translations = new ArrayList<WordItem>();
		}
		translations.add(new WordItem(type, text));

		return true;
	}

	/**
	 * Works like addTranslation for the additional list. Blank type-1 input clears the type-1
	 * entries, a "#"-separated text is added part by part, and a single item is rejected when it
	 * is already in either list.
	 */
	public final boolean addAdditionalTranslation(String text, int type, boolean reloadLayout) {
		if (text != null) {
			text = text.trim();
		}

		if (text == null || text.length() == 0) {
			if (type == 1) {
				translationAdditions = getTranslationFormatter().removeByType(type, translationAdditions);
				refreshAdditions();
			}
			return false;
		}

		if (reloadLayout) {
			ArrayList<String> translationArray;
			translationArray = getAppComponents().getAppUtils().splitTrimmed(text, "#");
			if (translationArray == null || translationArray.isEmpty()) {
				return false;
			}
			if (type == 1) {
				translationAdditions = getTranslationFormatter().removeByType(type, translationAdditions);
			}
			for (String t : translationArray) {
				addAdditionalTranslation(t, type, false);
			}
			refreshAdditions();
			return true;
		}

		if (getTranslationFormatter().contains(text, translationAdditions) ||
			getTranslationFormatter().contains(text, translations)) {
			return false;
		}
		if (translationAdditions == null) {
			translationAdditions = new ArrayList<WordItem>();
		}
		translationAdditions.add(new WordItem(type, text));

		return true;
	}

	/**
	 * Rebuilds the strip only while it is open. It adds one card per image id (the bytes may be
	 * null), then an add card (handler code 12), then a search card (code 13) when stat 5 for the
	 * language is missing or has status 1. Every card is a square of twice imageSize.
	 */
	public final void refreshImages() {
		if (imagesShow.getVisibility() == View.VISIBLE) {
			return;
		}

		imagesLayout.removeAllViews();
		if (imageIds != null) {
			for (Long id : imageIds) {
				byte[] a1;
				if (imageBytes != null) {
					a1 = imageBytes.get(id);
				} else {
					a1 = null;
				}
				byte[] a2;
				if (thumbBytes != null) {
					a2 = thumbBytes.get(id);
				} else {
					a2 = null;
				}

				// The one-element array lets the listener reach the card, which is created after
				// the listener.
				final PhotoCardView[] cardView = {null};
				PhotoCardView c;
				c = new PhotoCardView(this, getAppComponents(), a1, a2, false,
						new MultiActionClickListener(2, this, a1, a2, id),
						new ActionClickListener(7, this, id, cardView));
				cardView[0] = c;

				imagesLayout.addView(c, Dimens.imageSize * 2,
						Dimens.imageSize * 2);
			}
		}

		PhotoCardView c;
		c = new PhotoCardView(this, getAppComponents(),
				new WordAddClickHandler(this, 12));

		imagesLayout.addView(c, Dimens.imageSize * 2,
				Dimens.imageSize * 2);

		Language language = openedDictionary != null ? openedDictionary.getLanguage(getAppComponents()) : null;
		if (language != null) {
			CardStat disabledDictionaries;
			disabledDictionaries = getDatabase().getBooleanTable().getStat(5,
					language.code.toLowerCase());
			if (disabledDictionaries == null || disabledDictionaries.status == 1) {
				c = new PhotoCardView(this, getAppComponents(),
						new WordAddClickHandler(this, 13));
				AppContext components = getAppComponents();
				View image = c.placeholderLayout;
				if (image != null) {
					// In night mode the search drawable is tinted black; otherwise it is used as
					// is.
					if (Dimens.nightMode) {
						image.setBackgroundDrawable(components.getAppUtils().getTintedDrawable(
								R.drawable.search_in_google, android.R.color.black, this));
					} else {
						image.setBackgroundResource(R.drawable.search_in_google);
					}
				}

				imagesLayout.addView(c, Dimens.imageSize * 2,
						Dimens.imageSize * 2);
			}
		}
	}

	// rebuilds the voice menu: device voice, server voice file download/play/delete and settings
	public final void refreshVoiceMenu() {
		getWordText();
		boolean showTranscription = Dimens.showTranscription;
		VoiceRecord profile = ProfileLoader.load(getSelectedDictionaryId(), database);
		// All three voice fields are cleared unless each is set, a word is entered, the word
		// matches ignoring case, and the profile exists with the same id.
		if (pendingWord != null && pendingWordId != null && pendingVoicePath != null && getWordText() != null) {
			String word = pendingWord;
			if (word != null && pendingVoicePath != null && pendingWordId != null
					&& (!word.equalsIgnoreCase(getWordText()) || profile == null || !pendingWordId.equals(profile.id))) {
				pendingWord = null;
				pendingVoicePath = null;
				pendingWordId = null;
			}
		} else {
			pendingWord = null;
			pendingWordId = null;
			pendingVoicePath = null;
		}
		CardStat voiceSetting = database.getBooleanTable().findByUser(Dimens.getUserId());
		boolean voiceEnabled = voiceSetting != null && voiceSetting.status == 1;
		boolean hasVoiceFile = pendingVoicePath != null && !pendingVoicePath.isEmpty();
		int[] deviceIndex = {-1};
		int[] playIndex = {-1};
		int[] downloadIndex = {-1};
		int[] deleteIndex = {-1};
		int[] settingsIndex = {-1};
		ArrayList<String> items = new ArrayList<>();
		items.add(getResources().getString(R.string.listen_to_the_voice_from_pack_of_the_device));
		deviceIndex[0] = 0;
		int next;
		// The device entry is always index 0. With voice enabled, index 1 is play when a file
		// exists or download otherwise; delete follows when there is a file; settings comes last.
		// Voice off gives [device, settings], enabled without a file gives [device, download,
		// settings], and enabled with a file gives [device, play, delete, settings].
		if (voiceEnabled) {
			items.add(hasVoiceFile ? getResources().getString(R.string.listen_to_the_voice_file_from_the_server)
					: getResources().getString(R.string.download_the_voice_file_from_the_server));
			int play;
			if (hasVoiceFile) {
				next = 2;
				play = 1;
			} else {
				next = 1;
				play = -1;
			}
			playIndex[0] = play;
			downloadIndex[0] = !hasVoiceFile ? next++ : -1;
		} else {
			next = 1;
		}
		if (hasVoiceFile && voiceEnabled) {
			items.add(getResources().getString(R.string.delete_the_voice_file));
			deleteIndex[0] = next;
			next++;
		}
		items.add(getResources().getString(R.string.voice_settings));
		settingsIndex[0] = next;
		boolean[] firstSelection = {true};
		speakLayout.setBackgroundDrawable(getAppComponents().getAppUtils().getDrawableCompat(this,
				hasVoiceFile && voiceEnabled ? R.drawable.music_file : R.drawable.ic_menu_sound));
		Drawable soundIcon = getAppComponents().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_sound);
		Drawable settingsIcon = appComponents.getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_settings_3);
		Drawable deleteIcon = appComponents.getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_delete_4);
		Drawable downloadIcon = appComponents.getAppUtils().getDrawableCompat(this, R.drawable.music_file_download);
		Drawable playIcon = appComponents.getAppUtils().getDrawableCompat(this, R.drawable.music_file);
		// Icons are placed at the same indices as their entries.
		Object[] icons = new Object[items.size()];
		if (deviceIndex[0] >= 0) {
			icons[deviceIndex[0]] = soundIcon;
		}
		if (playIndex[0] >= 0) {
			icons[playIndex[0]] = playIcon;
		}
		if (downloadIndex[0] >= 0) {
			icons[downloadIndex[0]] = downloadIcon;
		}
		if (deleteIndex[0] >= 0) {
			icons[deleteIndex[0]] = deleteIcon;
		}
		if (settingsIndex[0] >= 0) {
			icons[settingsIndex[0]] = settingsIcon;
		}
		IconSpinnerAdapter adapter = new IconSpinnerAdapter(this, items.toArray(new String[items.size()]), icons, getAppComponents());
		adapter.backgroundColor = R.color.color_10;
		adapter.paddingStart = Dimens.spaceSmall;
		adapter.paddingEnd = Dimens.spaceLarge;
		speakSpinner.setAdapter(adapter);
		// firstSelection is a shared one-element array, so the listener and the posted
		// DelayedRunnable see and change the same flag.
		speakSpinner.itemSelectedListener = new WordSpinnerListener(this, firstSelection, settingsIndex, deviceIndex, deleteIndex, downloadIndex, playIndex, 0);
		speakSpinner.post(new DelayedRunnable(firstSelection, 3));
	}

	public final void refreshTags(boolean reloadLayout) {
		Button b1;
		Button b2;

		// Opens the tag section without animation when tags exist. With no selected dictionary it
		// returns after clearing the list.
		tagFlow.removeAllViews();
		if (!getTagStore().isEmpty()) {
			toggleSection(false, tagMain, tagShow, tagEditLayout, null);
		}

		Long selected;
		selected = getSelectedDictionaryId();
		if (selected == null) {
			return;
		}

		if (!getTagStore().isEmpty()) {
			outer:
			for (int i = 0; i < getTagStore().getItems().size(); i++) {
				String t = (String) getTagStore().getItems().get(i);
				for (int z = i + 1; z < getTagStore().getItems().size(); z++) {
					if (((String) getTagStore().getItems().get(z)).equals(t)) {
						continue outer;
					}
				}

				b1 = new Button(this);
				b2 = new Button(this);

				boolean present;
				// Green marks a tag whose name the count table already has for this dictionary,
				// and blue marks one it lacks.
				present = getDatabase().getCountTable().countByName(selected, t) > 0;

				SwipeMenuView tagView;
				tagView = new SwipeMenuView(this, t, false, b1, b2, getAppComponents());
				tagView.setBackgroundResource(present ? R.drawable.s_green :
						R.drawable.s_blue);

				tagFlow.addView(tagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				b1.setOnClickListener(new WordAddClickListener(this, t, tagView, 0));
				b2.setOnClickListener(new WordAddClickListener(this, t, tagView, 1));
				getAppComponents().getAppUtils().setMargins((FlowLayout.LayoutParams) tagView.getLayoutParams(), 0, 0, Dimens.spaceSmall, Dimens.spaceSmall);
			}
		}

		// With reloadLayout, DeferredActionRunnable code 6 runs 200 ms later.
		if (reloadLayout) {
			Handler h = new Handler();
			DeferredActionRunnable v3;
			v3 = new DeferredActionRunnable(6, this);
			h.postDelayed(v3, 200);
		}
	}

	public final void refreshSuggestedTags() {
		// Fills the suggestion row with the dictionary's tags that match the tag input and are not
		// chosen yet, sorted by SortComparator code 12. It works only while the tag section is
		// open, and any step that leaves nothing clears the row.
		if (tagShow.getVisibility() == View.VISIBLE) {
			return;
		}

		List<Tag> translations = getTranslations();
		if (translations == null || translations.size() <= 0) {
			tagSelectLayout.removeAllViews();
			return;
		}

		translations = getAppComponents().getStudyHelper().filterByName(getAppComponents()
				.getAppUtils().trimToNull(tagInput.getText().toString()), translations);
		if (translations.size() == 0) {
			tagSelectLayout.removeAllViews();
			return;
		}

		if (!getTagStore().isEmpty()) {
			ArrayList<Tag> tt = new ArrayList<Tag>();
			for (Tag t : translations) {
				if (!getAppComponents().getStudyHelper().containsName(t, getTagStore().getItems())) {
					tt.add(t);
				}
			}
			if (tt.size() == 0) {
				tagSelectLayout.removeAllViews();
				return;
			}
			translations = tt;
		}

		Collections.sort(translations, new SortComparator(12));
		tagSelectLayout.removeAllViews();
		for (Tag tag : translations) {
			String v;
			v = getAppComponents().getAppUtils().trimToNull(tag.name);
			if (v == null) {
				continue;
			}
			SwipeMenuView tagView;
			tagView = new SwipeMenuView(this, v, true, null, null, getAppComponents());
			tagView.setBackgroundResource(R.drawable.s_gray_1);
			tagView.setOnClickListener(new WordAddClickListener(this, v, tagView, 2));
			tagSelectLayout.addView(tagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			getAppComponents().getAppUtils().setMargins((LinearLayout.LayoutParams) tagView.getLayoutParams(), 0, 0, Dimens.spaceSmall, Dimens.spaceSmall);
		}
	}

	/**
	 * Opens the additions section without animation when it has entries, then draws one swipe chip
	 * per entry, orange for type 1 and green otherwise. Each chip's restore and delete buttons are
	 * wired to its entry.
	 */
	public final void refreshAdditions() {
		Button deleteButton;
		Button restoreButton;

		additionFlow.removeAllViews();
		if (translationAdditions != null && translationAdditions.size() > 0) {
			toggleSection(false, translationAdditionMain, additionalTranslationLink, translationAdditionEditLayout, null);
		}
		if (translationAdditions != null) {
			for (final WordItem t : translationAdditions) {
				deleteButton = new Button(this);
				restoreButton = new Button(this);
				restoreButton.setOnClickListener(
						new ButtonClickHandler(this, deleteButton, t));

				SwipeMenuView textView;
				textView = new SwipeMenuView(this, t.text, false, restoreButton, deleteButton, getAppComponents());

				additionFlow.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				deleteButton.setOnClickListener(new AddWordClickListener(this, t, textView, 1));

				textView.setBackgroundResource(t.type == 1 ?
						R.drawable.s_orange : R.drawable.s_green);
				getAppComponents().getAppUtils().setMargins((FlowLayout.LayoutParams) textView.getLayoutParams(), 0, 0, Dimens.spaceSmall, Dimens.spaceSmall);
			}
		}
	}

	/**
	 * Draws one swipe chip per main translation, orange for type 1 and green otherwise. Each
	 * chip's restore and delete buttons are wired to its entry.
	 */
	public final void refreshTranslations() {
		Button deleteButton;
		Button restoreButton;

		translationFlow.removeAllViews();
		if (translations != null) {
			for (final WordItem t : translations) {
				deleteButton = new Button(this);
				restoreButton = new Button(this);
				restoreButton.setOnClickListener(new ButtonClickHandler(this, t, deleteButton));

				SwipeMenuView textView;
				textView = new SwipeMenuView(this, t.text, false, restoreButton, deleteButton, getAppComponents());

				translationFlow.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				deleteButton.setOnClickListener(new AddWordClickListener(this, t, textView, 0));

				textView.setBackgroundResource(t.type == 1 ?
						R.drawable.s_orange : R.drawable.s_green);
				getAppComponents().getAppUtils().setMargins((FlowLayout.LayoutParams) textView.getLayoutParams(), 0, 0, Dimens.spaceSmall, Dimens.spaceSmall);
			}
		}
	}

	/**
	 * Loaded from the hash table on the first call and cached for the life of the screen.
	 */
	public final List<Dictionary> getDictionaries() {
		if (dictionaries != null) {
			return dictionaries;
		}
		dictionaries = (ArrayList<Dictionary>) getDatabase().getHashTable().getAll();
		return dictionaries;
	}

	/**
	 * Returns the cached tags. They are loaded only when a dictionary is selected and the database
	 * field already exists; otherwise null comes back and the next call tries again.
	 */
	public final List<Tag> getTranslations() {
		Long selected;

		if (cachedTranslations != null) {
			return cachedTranslations;
		}

		selected = getSelectedDictionaryId();
		if (selected == null) {
			return cachedTranslations;
		}

		if (database == null) {
			return cachedTranslations;
		}

		cachedTranslations = (ArrayList<Tag>) getDatabase().getCountTable()
				.getByDictionary(selected);
		return cachedTranslations;
	}

	public final Long getSelectedDictionaryId() {
		// An index outside the list gives null, which callers treat as no dictionary.
		if (selectedIndex < 0 || selectedIndex >= getDictionaries().size()) {
			return null;
		}
		Dictionary selected;
		selected = getDictionaries().get(selectedIndex);
		return selected.id;
	}

	public final DatabaseManager getDatabase() {
		// Created on first call and then reused by every database access in the screen.
		if (database == null) {
			database = new DatabaseManager(this);
		}

		return database;
	}

	/**
	 * The dictionary the screen was opened on; 0 when none was given.
	 */
	public final long getOpenedDictionaryId() {
		if (openedDictionary != null) {
			return openedDictionary.id;
		}

		return 0;
	}

	public final ExecutorHelper getTranslationFormatter() {
		if (translationTools == null) {
			translationTools = new ExecutorHelper();
		}

		return translationTools;
	}

	public final String getWordText() {
		String t;
		t = null;
		// Null when the name field is missing or has no text.
		if (nameEdit != null && nameEdit.getText() != null) {
			t = org.apache.xmlbeans.impl.values.a_2.n(nameEdit,
					getAppComponents().getAppUtils());
		}
		return t;
	}

	public final AppContext getAppComponents() {
		if (appComponents == null) {
			appComponents = AppContext.get();
		}

		return appComponents;
	}

	public final AppSettings getFormHelper() {
		if (formHelper == null) {
			formHelper = new AppSettings();
		}
		return formHelper;
	}

	public final ResultStatus getTagStore() {
		// Created on first use. Its items field is a raw List of tag strings that callers create
		// when they add the first tag.
		if (tagStore == null) {
			tagStore = new ResultStatus(23, this, false);
		}
		return tagStore;
	}

	public final void startImageSearch() {
		// Does nothing while a search is marked as running, and asks for a word when none is
		// entered. If the stored preference to hide the help is set, the search click runs
		// directly with a null view. Otherwise a help dialog is shown, and its checkbox state
		// lives in the checked array shared with ActionClickListener code 8.
		if (searching) {
			return;
		}
		hideKeyboard();
		if (getWordText() == null) {
			getAppComponents().getDialogs().showMessage(this, getString(R.string
					.please_enter_a_word_to_start_the_search), null);
			return;
		}

		WordAddClickHandler searchClick = new WordAddClickHandler(this, 14);
		if (getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE)
				.getBoolean("SETT_HIDE_GOOGLE_IMAGE_SEARCH_HELP_LINK2_".concat("A"), false)) {
			searchClick.onClick(null);
			return;
		}

		String text = getString(R.string.you_can_send_the_picture_to_the_application_via_sharing);
		String title = getString(R.string.how_to_send_an_image_to_an_application);
		boolean[] checked = new boolean[]{false};
		DialogHelper yesNoDialog;
		yesNoDialog = new DialogHelper();
		yesNoDialog.showImageSearchDialog(AWordAdd.this, getAppComponents(),
				text,
				title,
				new ActionClickListener(8, AWordAdd.this,
						checked, searchClick),
				new WordAddClickHandler(AWordAdd.this, 15),
				new PopupButtonListener(1),
				getString(R.string.ok),
				getString(R.string.do_not_show_this_message_again),
				checked);
	}

	/** Shows the given sections of the form. */
	public final void showFields(ArrayList views) {
		// Each element must be a View; any other object fails the cast.
		for (Object view : views) {
			((View) view).setVisibility(View.VISIBLE);
		}
	}

	/** Folds the images panel back to its "+ images" link. */
	public final void collapseImages() {
		// refreshImages does nothing while the link is visible, so collapsing also stops the strip
		// from being rebuilt.
		imagesScroll.setVisibility(View.GONE);
		imagesShow.setVisibility(View.VISIBLE);
	}
}
