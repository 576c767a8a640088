/*
 * Runs the Android screen for creating or editing one dictionary word: its name, transcription,
 * main and additional translations, tags, examples, images and a pronunciation menu. Lifecycle
 * callbacks look up the views, apply theme colors and text sizes, write the edit state into the
 * saved Bundle, and tear down tasks, timers and image cards. The lists translations,
 * translationAdditions and tags hold the model; each add method changes one list, and the matching
 * refresh method rebuilds that list's flow of swipe chips from scratch. Images are tracked by id
 * in imageIds (display order) plus two byte maps keyed by the same id; onActivityResult fills them
 * from the painter result and removeDeletedImages prunes them. Collapsed sections are opened by
 * animateSectionWithExtras, showImagesLayout, setTagSelectVisible and similar methods, each of
 * which returns early once its section is already open.
 */
package com.torrefen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.task.ActionClickListener;
import app.task.WordTask;
import anim.AnimatorCallback;
import app.cardview.CardViewBase;
import app.cardview.PhotoCardView;
import app.clicks.ClickCallback;
import com.torrefen.view.FlowLayout;
import app.dialogs.AppContext;
import app.dialogs.AppSettings;
import app.db.DatabaseManager;
import app.db.BatchWriter;
import app.dictionary.ImageSearchTask;
import app.dictionary.PronunciationTask;
import app.exec.ExecutorHelper;
import app.model2.UrlBuilder;
import app.ui.ActionClickListener2;
import app.model.CardStat;
import app.model.Dictionary;
import app.model.Dictionary2;
import app.model.Language;
import app.model.Tag;
import app.model.VoiceRecord;
import app.model.VoiceFile;
import app.model.Word;
import app.model.WordItem;
import app.profile.ProfileLoader;
import app.tasks.TaskRunnable;
import app.ui.list.ListClickListener;
import app.ui.SortComparator;
import task.base.Step;
import app.settings2.ScheduledAction;
import app.ui.handlers.AnimatorEndListener;
import app.ui.handlers.AnimatorPostListener;
import app.ui.handlers.DialogHelper;
import app.ui.handlers.Dimens;
import app.ui.handlers.EditDelayTask;
import app.ui.handlers.EditHideRunnable;
import app.ui.handlers.EditImageTask;
import app.ui.handlers.EditRevealRunnable;
import app.ui.handlers.FadeOutCollapseAnimation;
import app.ui.handlers.LayoutAnimHandler;
import app.ui.handlers.FadeAnimation2;
import app.ui.handlers.ReadingStatsPanel;
import app.ui.handlers.ResizeAnimation;
import app.ui.handlers.PopupButtonListener;
import app.ui.handlers.TagSelectAnimation;
import app.ui.handlers.WordEditAction;
import app.ui.handlers.WordEditClickHandler;
import app.ui.handlers.WordEditClickListener;
import app.ui.handlers.WordEditClickListener2;
import app.ui.handlers.WordEditClickListener3;
import app.ui.handlers.WordEditHandler;
import app.ui.handlers.WordPairClickListener;
import app.ui.handlers.WordSpinnerListener;
import app.util.AppUtils;
import app.items.IconSpinnerAdapter;
import app.items.SwipeMenuView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * State lives in public fields, and the helper objects built here with this as an argument (click
 * listeners, runnables, animations, timer actions) receive the activity itself, so any of them may
 * read or change those fields while the screen runs.
 */
public class AWordEdit extends Activity {

    public static final HashSet latinScripts = new HashSet<>(Arrays.asList(
            new Language[] {Language.RUSSIAN, Language.UKRAINIAN, Language.BELARUSIAN}));

    public boolean isSearching;
    public Timer autoSaveTimer;

    public String transcriptionText;

    public Word currentWord;
    public Dictionary wordEntity;

    public boolean isDirty = false;
    public boolean isEditing;
    public boolean isRotated;
    public boolean isFirstTag = true;

    /**
     * One-element array that onStart sets to true and onDestroy sets to false; because it is an
     * array, the same reference can be handed to other objects, and they see every later change.
     */
    public final boolean[] activeFlag = new boolean[] {false};
    public boolean isReady;
    public boolean openedExternally;
    public View topBar, contentLayout, sideBar, sideBarShadow, bottomBar, extraBar;
    public Bundle pendingState;
    /**
     * Returns the Bundle held for a later restore, or null once restorePendingState has consumed
     * it.
     */
    public final Bundle pendingState() { return pendingState; }
    /**
     * Clears pendingState before calling onRestoreInstanceState, so a held Bundle is applied once
     * and pendingState() returns null from then on.
     */
    public final void restorePendingState(Bundle state) { pendingState = null; onRestoreInstanceState(state); }
    /**
     * Copies texts[0] into the example field and texts[1] into the example translation field, so
     * texts must have at least two entries.
     */
    public final void setExamples(String[] texts, boolean animate) { exampleEdit.setText(texts[0]); exampleTranslationEdit.setText(texts[1]); }

    public FlowLayout translationFlow;
    public FlowLayout translationAdditionFlow;
    public FlowLayout tagFlow;

    /**
     * List of WordItem; entries of type 1 can be removed as a group by addTranslation and are
     * drawn orange, all others green. Texts added through addTranslation never already occur in
     * translationAdditions.
     */
    public List translations;
    public List translationAdditions;
    public List examples = new ArrayList<>();
    public List exampleTranslations = new ArrayList<>();
    /**
     * Tag strings of the word; addTag rejects a tag already present, and onActivityResult may
     * replace the whole list.
     */
    public List tags;
    /**
     * Suggestion Tag objects loaded from the count table on first use by refreshTagSuggestions or
     * setTagSelectVisible and reused afterwards.
     */
    public ArrayList tagSuggestions;

    public long rotateTimeStart;
    /**
     * Together with lastWordId and transcriptionText, the cached voice-file link for the current
     * word; updateSpeechMenu clears all three when the word or profile no longer matches, and
     * saveVoiceFile stores them.
     */
    public String lastWordName;
    public Long   lastWordId;

    public String pendingSearchText;
    public int pendingCounter;

    public RelativeLayout transcriptionEditRelative;
    public LinearLayout transcriptionLayout;

    /**
     * Display order of image ids; addImageId keeps it free of duplicates, and the byte maps below
     * are keyed by the same ids.
     */
    public ArrayList imageIds;
    public Timer searchTimer;

    public LinearLayout saveLayout;
    public LinearLayout speakLayout;
    public LinearLayout infoMainLayout;
    public LinearLayout mainLayout;
    public LinearLayout closeLayout;
    public LinearLayout closeIconLayout;
    public LinearLayout shareIconLayout;
    public LinearLayout shareLayout;
    public LinearLayout exampleLayout;
    public LinearLayout exampleTranslationLayout;
    public LinearLayout examplePastLayout;
    public LinearLayout exampleTranslationPastLayout;
    public LinearLayout hideWordIconLayout;
    public LinearLayout hideWordLayout;
    public FrameLayout translationAdditionCleanPastFrame;
    public LinearLayout translationAdditionCleanLayout;
    public LinearLayout translationAdditionPastLayout;
    public LinearLayout translationAdditionEditLayout;
    public LinearLayout tagCleanLayout;
    public LinearLayout tagPastLayout;
    public LinearLayout tagEditLayout;
    public FrameLayout tagCleanPastFrame;
    public LinearLayout translationCleanLayout;
    public LinearLayout translationPastLayout;
    public LinearLayout nameCleanLayout;
    public LinearLayout namePastLayout;
    public FrameLayout nameCleanPastFrame;
    public LinearLayout translationMainLayout;
    public LinearLayout tagSelectLayout;
    public LinearLayout imagesLayout;
    public FrameLayout imagesMainFrame;
    public LinearLayout foneLayout;
    public LinearLayout spellLayout;
    public LinearLayout infoLayout;
    public LinearLayout infoLink1Layout;
    public LinearLayout infoLink2Layout;
    public LinearLayout translationLoadingLayout;
    public LinearLayout maskLayout;
    public LinearLayout youtubePronunciationLayout;
    public LinearLayout youtubePronunciationImageLayout;
    public FrameLayout translationAdditionMainFrame;
    public FrameLayout translationCleanPastFrame;
    public Button       removeButton;
    public Button       tagSelectButton;
    public LinearLayout transcriptionCleanLayout;
    public LinearLayout transcriptionPastLayout;
    public FrameLayout transcriptionCleanPastFrame;
    public LinearLayout backIconLayout;
    public LinearLayout backLayout;

    public Button okButton;
    public Button closeButton;
    public Button cancelButton;

    public TextView errorText;
    public TextView infoLink1Text;
    public TextView infoLink2Text;
    public TextView toInfoText;

    public TextView hideWordText;
    public TextView translationAdditionShowText;
    public TextView tagShowText;
    public TextView exampleShowText;
    public TextView transcriptionShowText;
    public RelativeLayout transcriptionRelative;
    public TextView imagesShowText;
    public TextView saveText;
    public TextView headText;
    public TextView backHeadText;

    public ProgressBar translationProgressBar;
    public ViewPager mainViewPager;

    public ImageSearchTask transcriptionLoadTask;
    public PronunciationTask imageLoadTask;

    public SpinnerMD speakSpinner;

    /**
     * Image id (Long) to the bytes copied from APainter.savedPaintBytes in onActivityResult.
     */
    public final HashMap imageBytes = new HashMap<>();
    /**
     * Image id to the bytes copied from APainter.imageBytes; when both maps hold an id, shareWord
     * merges the two into one picture.
     */
    public final HashMap imageBytesAdditional = new HashMap<>();
    /**
     * Ids marked for removal; removeDeletedImages drops them from the maps and lists and then
     * empties this list.
     */
    public final ArrayList deletedImageIds = new ArrayList<>();
    /**
     * Ids whose cards updateImages builds with the flash flag; onSaveInstanceState writes them
     * under "RISCUI".
     */
    public final HashSet newImageIds = new HashSet<>();

    public ScrollView mainScrollView;

    public EditText    transcriptionEdit;
    public EditText    translationEdit;
    public EditText    translationAdditionEdit;
    public EditText    tagEdit;
    public EditText    exampleEdit;
    public EditText    exampleTranslationEdit;
    public EditText    nameEdit;

    public FrameLayout exampleEditFrame;
    public FrameLayout exampleMainFrame;
    public FrameLayout transcriptionMainFrame;
    public FrameLayout tagMainFrame;

    public LinearLayout nameBackgroundLayout;
    public RelativeLayout nameLayout;
    public RelativeLayout translationMainRelative;
    public RelativeLayout exampleRelative;
    public RelativeLayout exampleTranslationRelative;
    public RelativeLayout translationAdditionRelative;
    public RelativeLayout tagRelative;

    public HorizontalScrollView imagesScroll;
    public HorizontalScrollView tagSelectScroll;

    public View[] viewArray;

    public int activityId;

    public AppContext appHelper;
    public AppSettings sessionData;

    public TextView youtubePronunciationText;
    public ImageView progressRotateImage;

    /**
     * One-element array holding the progress value that onSaveInstanceState writes under
     * "WORD_PROGRESS".
     */
    public final int[] wordProgress = new int[] {0};
    public ExecutorHelper sharedTranslationHelper;
    public AudioManager audioManager;

    public ReadingStatsPanel actionHelper;
    public DatabaseManager dataHelper;
    public ExecutorHelper formatHelper;

    /**
     * Built with argument 3; setInfoLinksVisible asks its isLanguageSupported about wordEntity to
     * decide whether the pronunciation row takes part in showing and hiding.
     */
    public final UrlBuilder tagChecker = new UrlBuilder(3);

    /**
     * Applies pending image deletions: removes the deleted ids from both byte maps through
     * removeKeys, from newImageIds and from imageIds, then clears deletedImageIds so the same ids
     * are not processed again. Example: imageIds [4, 7, 4] with deleted [4] becomes [7].
     */
    public static void removeDeletedImages(AWordEdit edit) {
        edit.getAppHelper().getStudyHelper().removeKeys(edit.deletedImageIds, edit.imageBytes);
        edit.getAppHelper().getStudyHelper().removeKeys(edit.deletedImageIds, edit.imageBytesAdditional);

        final ArrayList deletedIds = edit.deletedImageIds;

        if (deletedIds != null) {
            for (Object deletedId : deletedIds) {
                edit.newImageIds.remove((Long) deletedId);
            }
            for (int i = 0; i < deletedIds.size(); i++) {
                final Long deletedId = (Long) deletedIds.get(i);
                // The index loop steps j back after each removal because ArrayList.remove shifts
                // the next element into slot j; without that, two adjacent equal ids would leave
                // the second one behind.
                for (int j = 0; j < edit.imageIds.size(); j++) {
                    if (deletedId.equals((Long) edit.imageIds.get(j))) {
                        edit.imageIds.remove(j);
                        j--;
                    }
                }
            }
            deletedIds.clear();
        }
    }

    /**
     * Stores the current voice file name for this word and profile entry in the row table, unless
     * no name or entry id is cached. Past the first check currentWord must be non-null, since its
     * id is read.
     */
    public static void saveVoiceFile(AWordEdit edit) {
        if (edit.transcriptionText == null || edit.lastWordId == null) {
            return;
        }

        // Looks up the stored voice row by profile entry id and word id; if that row already
        // carries the same file name, nothing changed and the insert is skipped, so no second row
        // is written.
        final VoiceFile storedVoiceFile = edit.getDataHelper().getRowTable().findVoice(edit.lastWordId, edit.currentWord.id);

        if (storedVoiceFile != null) {
            final String storedFileName = storedVoiceFile.fileName;
            if (storedFileName != null && storedFileName.equals(edit.transcriptionText)) {
                return;
            }
        }

        // The new row takes the user id from Dimens, the profile id from the word's dictionaryId,
        // plus the word id and the cached profile entry id.
        final VoiceFile voiceFile = new VoiceFile();
        voiceFile.userId = Dimens.getUserId();
        voiceFile.fileName = edit.transcriptionText;
        final Word word = edit.currentWord;
        voiceFile.profileId = word.dictionaryId;
        voiceFile.wordId = word.id;
        voiceFile.profileEntryId = edit.lastWordId;
        edit.getDataHelper().getRowTable().insert(voiceFile);
    }

    /**
     * Rebuilds spellLayout as a title followed by one clickable line per suggestion that differs
     * from the entered word; each line is underlined in full, and words not typed by the user get
     * an extra style span. Example: entered "helo world" and suggestion "hello world" give the
     * range [0, 5] for "hello"; "world" was typed, so it gets no range.
     */
    public static void showSpellSuggestions(AWordEdit edit, ArrayList suggestions) {
        // An empty list or an empty name field hides the panel and returns without touching its
        // current children.
        if (suggestions.size() == 0 || edit.nameEdit.getText() == null || edit.nameEdit.getText().length() == 0) {
            edit.setSpellVisible(false);
            return;
        }

        // Children are cleared before the title goes in, so lines from an earlier call never
        // remain.
        edit.spellLayout.removeAllViews();

        final TextView titleView = new TextView(edit);
        titleView.setTextColor(edit.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
        titleView.setGravity(8388627);
        titleView.setMinimumHeight(Dimens.rowHeight);
        titleView.setText(R.string.showing_translation_for);
        edit.spellLayout.addView(titleView);

        boolean hasSuggestion = false;

        for (Object item : suggestions) {
            final String suggestion = (String) item;
            final String cleanSuggestion = edit.getAppHelper().getAppUtils().trimToNull(suggestion);
            // Computed per suggestion with the same call getWordText uses; a null result makes
            // every suggestion be skipped.
            final String wordText = org.apache.xmlbeans.impl.values.a_2.n(edit.nameEdit, edit.getAppHelper().getAppUtils());

            // A suggestion that is blank after trimming, or equal to the entered word ignoring
            // case, adds no line.
            if (cleanSuggestion == null || wordText == null || cleanSuggestion.equalsIgnoreCase(wordText)) {
                continue;
            }

            final TextView suggestionView = new TextView(edit);
            suggestionView.setTextColor(edit.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
            suggestionView.setGravity(8388627);
            suggestionView.setMinimumHeight(Dimens.rowHeight);
            // The click callback receives the raw suggestion string, not the trimmed one.
            suggestionView.setOnClickListener(new ClickCallback(18, edit, suggestion));

            // ranges of the suggested words that differ from the entered ones
            final ArrayList changedRanges = new ArrayList<>();
            final String[] suggestionWords = suggestion.split(" ");
            final String[] enteredWords = edit.nameEdit.getText().toString().split(" ");
            final ArrayList enteredList = new ArrayList<>();
            Collections.addAll(enteredList, enteredWords);
            final StringBuilder builder = new StringBuilder();

            // Empty parts from repeated spaces are skipped, so builder holds the words joined by
            // single spaces and each range is an offset into that joined text. The contains check
            // is case-sensitive, unlike the equality test above.
            for (String part : suggestionWords) {
                if (part != null && part.length() != 0) {
                    if (builder.length() > 0) {
                        builder.append(" ");
                    }
                    builder.append(part);
                    if (!enteredList.contains(part)) {
                        changedRanges.add(new Integer[] {builder.length() - part.length(), builder.length()});
                    }
                }
            }

            final SpannableString content = new SpannableString(suggestion);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            for (Object rangeItem : changedRanges) {
                final Integer[] range = (Integer[]) rangeItem;
                // Ranges come from the rebuilt text rather than the suggestion itself, so each one
                // is checked to lie inside content and to be non-empty before a span is set.
                if (range[0] >= 0 && range[0] < content.length() && range[1] >= 0
                        && range[1] <= content.length() && !range[0].equals(range[1])) {
                    content.setSpan(new StyleSpan(3), range[0], range[1], 0);
                }
            }

            suggestionView.setText(content);
            edit.spellLayout.addView(suggestionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            edit.getAppHelper().getAppUtils().setTextSizeIfPositive(suggestionView, 15);
            hasSuggestion = true;
        }

        edit.getAppHelper().getAppUtils().setTextSizeIfPositive(titleView, 15);

        // If every suggestion was skipped, the panel holds only the title and keeps whatever
        // visibility it had.
        if (hasSuggestion) {
            edit.setSpellVisible(true);
        }
    }

    /**
     * Runs before onCreate; the base context passes through applyLocaleContext first, so resources
     * are resolved with the locale that helper applies. getAppHelper lazily fetches AppContext
     * here, so the helper exists before any view code runs.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(getAppHelper().getAppUtils().applyLocaleContext(newBase));
    }

    /**
     * Appends the id only when no equal boxed value is present; the scan is linear in imageIds.
     * Example: [3, 5] plus 5 stays [3, 5], plus 9 becomes [3, 5, 9].
     */
    public final void addImageId(long imageId) {
        for (Object id : imageIds) {
            if (((Long) id).equals(imageId)) {
                return;
            }
        }
        imageIds.add(Long.valueOf(imageId));
    }

    /**
     * Cancels both lookup tasks with interruption, resets the static running flag of each task
     * class, nulls both fields, and detaches the click listeners of the three buttons.
     */
    public final void cancelTasks() {
        if (imageLoadTask != null) {
            imageLoadTask.cancel(true);
            PronunciationTask.running = false;
        }
        imageLoadTask = null;
        if (transcriptionLoadTask != null) {
            transcriptionLoadTask.cancel(true);
            ImageSearchTask.running = false;
        }
        transcriptionLoadTask = null;

        // Each button is checked because this also runs from onDestroy and from scheduleSearch,
        // where a button field may never have been set.
        if(okButton != null) {
            okButton.setOnClickListener(null);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(null);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
        }
    }

    /**
     * Does nothing while Dimens.searchEnabled is false. With a word present it runs the
     * WordEditHandler with code 1 through ScheduledAction 12 on a fresh Timer; with no word it
     * clears translationEdit and cancels lookups instead.
     */
    public final void scheduleSearch(int delayMillis) {
        if (!Dimens.searchEnabled) {
            return;
        }

        final WordEditHandler searchTask = new WordEditHandler(this, 1);
        String currentText = getWordText();
        // An earlier timer is cancelled before the new one is created, so at most one search timer
        // is active; a cancelled Timer cannot be rescheduled, hence the new instance.
        if (currentText != null && currentText.length() != 0) {
            if (this.autoSaveTimer != null) {
                this.autoSaveTimer.cancel();
            }
            this.autoSaveTimer = new Timer();
            long searchDelay = delayMillis;
            // Delay and period are the same value, so the action repeats every delayMillis until
            // the timer is cancelled (here, by the next call or by onDestroy). Example: 800 runs
            // it at 800 ms, 1600 ms, and so on.
            this.autoSaveTimer.schedule(
                    new ScheduledAction(12, this, searchTask),
                    searchDelay, searchDelay);
        } else {
            translationEdit.setText(null);
            cancelTasks();
        }
    }

    /**
     * Lazily builds the stats panel with a zero default score, a false flag and
     * WordEditClickListener3 code 4 as its stats; later calls return the same instance.
     */
    public final ReadingStatsPanel getActionHelper() {
        if (this.actionHelper == null) {
            final WordEditClickListener3 listener = new WordEditClickListener3(this, 4);
            this.actionHelper = new ReadingStatsPanel();
            this.actionHelper.defaultScore = new int[] {0};
            this.actionHelper.flags = new boolean[] {false};
            this.actionHelper.stats = listener;
        }
        return this.actionHelper;
    }

    /**
     * Created on first use and reused, so every caller of this getter shares one DatabaseManager
     * bound to this activity.
     */
    public final DatabaseManager getDataHelper() {
        if (this.dataHelper == null) {
            this.dataHelper = new DatabaseManager(this);
        }
        return this.dataHelper;
    }

    public final ExecutorHelper getFormatHelper() {
        if (this.formatHelper == null) {
            this.formatHelper = new ExecutorHelper();
        }
        return this.formatHelper;
    }

    /**
     * Returns null when the field has no Editable; otherwise the value a_2.n yields for nameEdit.
     * shareWord, startImageSearch and scheduleSearch treat a null result as no word entered.
     */
    public final String getWordText() {
        return nameEdit.getText() == null ? null
                : org.apache.xmlbeans.impl.values.a_2.n(nameEdit, getAppHelper().getAppUtils());
    }

    /**
     * Fetched once from AppContext.get() and cached in the field.
     */
    public final AppContext getAppHelper() {
        if (this.appHelper == null) {
            this.appHelper = AppContext.get();
        }
        return this.appHelper;
    }

    public final AppSettings getSettingsHelper() {
        if (this.sessionData == null) {
            this.sessionData = new AppSettings();
        }
        return this.sessionData;
    }

    /**
     * Joins the texts of translations with '#', for example "cat" and "kitten" give "cat#kitten";
     * an empty list yields null rather than an empty string. This is the same format
     * addTranslation splits when autoComplete is set.
     */
    public final String getTranslationsText() {
        StringBuilder translationString = null;
        for(WordItem wordIItem : (List<WordItem>) translations) {
            if(translationString == null) {
                translationString = new StringBuilder();
                translationString.append(wordIItem.text);
            }else{
                translationString.append("#");
                translationString.append(wordIItem.text);
            }
        }

        return translationString == null ? null : translationString.toString();
    }

    /**
     * Same '#'-joined format for translationAdditions, with null for an empty list.
     */
    public final String getTranslationAdditionsText() {
        StringBuilder translationString = null;
        for(WordItem wordIItem : (List<WordItem>) translationAdditions) {
            if(translationString == null) {
                translationString = new StringBuilder();
                translationString.append(wordIItem.text);
            }else{
                translationString.append("#");
                translationString.append(wordIItem.text);
            }
        }
        return translationString == null ? null : translationString.toString();
    }

    /**
     * Needs nameEdit only for its window token; when it is null (before onCreate has bound the
     * views) the call is skipped.
     */
    public final void hideKeyboard() {
        if(nameEdit != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            }
        }
    }

    /**
     * Handles a result carrying "rate" and "tags" extras and a result carrying "WORD_IMAGE"; a
     * null intent or any result code other than RESULT_OK is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(data == null) {
            return;
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        if (data.hasExtra("rate")) {
            int rate = data.getIntExtra("rate", 0);
            String[] newTags = data.getStringArrayExtra("tags");

            // A rate below 1 with no tags empties the tag list; a positive rate with a tag array
            // replaces it with the trimmed, non-empty entries. Other combinations, such as rate 0
            // with tags ["a"], keep the current tags. Example: rate 2 with [" a ", "", null] gives
            // ["a"].
            if (rate < 1 && (newTags == null || newTags.length == 0)) {
                this.tags = new ArrayList<>();
            } else if (rate > 0 && newTags != null) {
                List tagsList = new ArrayList<>();
                for (String tag : newTags) {
                    tag = tag == null ? null : tag.trim();
                    if (tag != null && tag.length() > 0) {
                        tagsList.add(tag);
                    }
                }
                this.tags = tagsList;
            }
        }

        // Image bytes arrive through static fields of APainter rather than in the intent.
        if (data.hasExtra("WORD_IMAGE") == true) {
            byte[] wordImageBytes = null;
            byte[] wordImageAdditionalBytes = null;

            if (APainter.savedPaintBytes != null) {
                wordImageBytes = APainter.savedPaintBytes.clone();
            }
            if (APainter.imageBytes != null) {
                wordImageAdditionalBytes = APainter.imageBytes.clone();
            }

            // The statics are nulled after copying, so a later result cannot pick up the same
            // bytes again.
            APainter.savedPaintBytes = null;
            APainter.imageBytes = null;


            // Nothing is stored unless at least one of the two byte arrays is non-empty.
            if ((wordImageBytes != null && wordImageBytes.length > 0) ||
                    (wordImageAdditionalBytes != null && wordImageAdditionalBytes.length > 0)) {

                // A positive "C_TAG_1" id means an existing image was edited in place; zero or
                // less creates a new image under an id from a_2.i().
                long editImageId = data.getLongExtra("C_TAG_1", 0L);

                if (editImageId > 0) {
                    // Removed first so the flash mark is set again only when Dimens.markNewImages
                    // allows it.
                    newImageIds.remove(editImageId);

                    if (wordImageBytes != null) {
                        this.imageBytes.put(editImageId, wordImageBytes);
                        if (Dimens.markNewImages()) {
                            newImageIds.add(editImageId);
                        }
                    } else {
                        // A layer absent from the result also drops that layer's stored bytes, so
                        // both maps match what the painter returned for this id.
                        this.imageBytes.remove(editImageId);
                    }

                    if (wordImageAdditionalBytes != null) {
                        this.imageBytesAdditional.put(editImageId, wordImageAdditionalBytes);
                        if (Dimens.markNewImages()) {
                            newImageIds.add(editImageId);
                        }
                    } else {
                        this.imageBytesAdditional.remove(editImageId);
                    }

                    // An edited image is taken back off the deletion list, so removeDeletedImages
                    // will not discard it.
                    this.deletedImageIds.remove(Long.valueOf(editImageId));
                    addImageId(editImageId);
                } else {

                    long imageId = org.apache.xmlbeans.impl.values.a_2.i();

                    if (wordImageBytes != null) {
                        this.imageBytes.put(imageId, wordImageBytes);
                        if (Dimens.markNewImages()) {
                            newImageIds.add(imageId);
                        }
                    }

                    if (wordImageAdditionalBytes != null) {
                        this.imageBytesAdditional.put(imageId, wordImageAdditionalBytes);
                        if (Dimens.markNewImages()) {
                            newImageIds.add(imageId);
                        }
                    }

                    addImageId(imageId);
                }

                // Opens the images section without animation once any bytes exist;
                // showImagesLayout itself returns at once if the section is already visible.
                if (this.imageBytes.size() > 0 || this.imageBytesAdditional.size() > 0) {
                    showImagesLayout(false, this.imagesShowText, null);
                }

                // A y far beyond the content makes the scroll view clamp to its bottom.
                mainScrollView.smoothScrollTo(0, 100000000);
            }
        }
    }

    /**
     * Binds every view by id, loads night-mode and app settings, applies the theme, then makes the
     * pager transparent and defers the rest of the setup by 50 ms through TaskRunnable code 21
     * with the saved Bundle.
     */
    @Override
    public final void onCreate(Bundle paramBundle) {

        super.onCreate(paramBundle);
        // A window feature must be requested before setContentView, which follows below.
        requestWindowFeature(1);
        getWindow().setSoftInputMode(2);
        super.setTheme(R.style.AppTheme);

        setContentView(R.layout.word_edit);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        mainScrollView = (ScrollView) findViewById(R.id.we_sv_main);
        this.foneLayout = (LinearLayout) findViewById(R.id.we_ll_fone);
        errorText = (TextView) findViewById(R.id.we_tv_error);
        headText = (TextView) findViewById(R.id.we_tv_head);
        closeLayout = (LinearLayout) findViewById(R.id.we_ll_close);
        closeIconLayout = (LinearLayout) findViewById(R.id.we_ll_close_icon);
        nameEdit = (EditText) findViewById(R.id.we_et_name);
        nameCleanLayout = (LinearLayout) findViewById(R.id.we_ll_name_clean);
        namePastLayout = (LinearLayout) findViewById(R.id.we_ll_name_past);
        nameCleanPastFrame = (FrameLayout) findViewById(R.id.we_fl_name_clean_past);
        translationEdit = (EditText) findViewById(R.id.we_et_translation);
        translationAdditionEdit = (EditText) findViewById(R.id.we_et_translation_addition);
        tagEdit = (EditText) findViewById(R.id.we_et_tag);
        tagEditLayout = (LinearLayout) findViewById(R.id.we_ll_tag_edit);
        tagRelative = (RelativeLayout) findViewById(R.id.we_rl_tag);
        translationCleanLayout = (LinearLayout) findViewById(R.id.we_ll_translation_clean);
        translationPastLayout = (LinearLayout) findViewById(R.id.we_ll_translation_past);
        translationMainLayout = (LinearLayout) findViewById(R.id.we_ll_translation_main);
        translationMainRelative = (RelativeLayout) findViewById(R.id.we_rl_translation_main);
        translationCleanPastFrame = (FrameLayout) findViewById(R.id.we_fl_translation_clean_past);
        translationAdditionCleanLayout = (LinearLayout) findViewById(R.id.we_ll_translation_addition_clean);
        translationAdditionPastLayout = (LinearLayout) findViewById(R.id.we_ll_translation_addition_past);
        translationAdditionCleanPastFrame = (FrameLayout) findViewById(R.id.we_fl_translation_addition_clean_past);
        tagCleanLayout = (LinearLayout) findViewById(R.id.we_ll_tag_clean);
        tagPastLayout = (LinearLayout) findViewById(R.id.we_ll_tag_past);
        tagCleanPastFrame = (FrameLayout) findViewById(R.id.we_fl_tag_clean_past);
        saveLayout = (LinearLayout) findViewById(R.id.we_ll_save);
        saveText = (TextView) findViewById(R.id.we_tv_save);
        removeButton = (Button) findViewById(R.id.we_btn_remove);

        this.translationLoadingLayout = (LinearLayout) findViewById(R.id.we_ll_translation_loading);
        translationProgressBar = (ProgressBar) findViewById(R.id.we_pb_translation_from_srv);

        speakLayout = (LinearLayout) findViewById(R.id.we_ll_speak);
        this.speakSpinner = (SpinnerMD) findViewById(R.id.we_sp_speak);
        hideWordText = (TextView) findViewById(R.id.we_tv_hide_word);
        hideWordLayout = (LinearLayout) findViewById(R.id.we_ll_hide_word);
        hideWordIconLayout = (LinearLayout) findViewById(R.id.we_ll_hide_word_icon);
        translationFlow = (FlowLayout) findViewById(R.id.we_fl_translation);
        translationAdditionFlow = (FlowLayout) findViewById(R.id.we_fl_translation_addition);
        tagFlow = (FlowLayout) findViewById(R.id.we_fl_tag);

        tagSelectButton = (Button) findViewById(R.id.we_btn_tag_select);

        translationAdditionShowText = (TextView) findViewById(R.id.we_tv_translation_addition_show);
        translationAdditionEditLayout = (LinearLayout) findViewById(R.id.we_ll_translation_addition_edit);
        translationAdditionRelative = (RelativeLayout) findViewById(R.id.we_rl_translation_addition);
        tagShowText = (TextView) findViewById(R.id.we_tv_tag_show);

        exampleLayout = (LinearLayout) findViewById(R.id.we_ll_example);
        exampleRelative = (RelativeLayout) findViewById(R.id.we_rl_example);
        exampleTranslationLayout = (LinearLayout) findViewById(R.id.we_ll_example_translation);
        exampleTranslationRelative = (RelativeLayout) findViewById(R.id.we_rl_example_translation);
        exampleShowText = (TextView) findViewById(R.id.we_tv_example_show);
        exampleEdit = (EditText) findViewById(R.id.we_et_example);
        this.exampleTranslationEdit = (EditText) findViewById(R.id.we_et_example_translation);
        examplePastLayout = (LinearLayout) findViewById(R.id.we_ll_example_past);
        exampleTranslationPastLayout = (LinearLayout) findViewById(R.id.we_ll_example_translation_past);
        exampleEditFrame = (FrameLayout) findViewById(R.id.we_et_example_edit);

        transcriptionEditRelative = (RelativeLayout) findViewById(R.id.we_rl_transcription_edit);
        transcriptionEdit = (EditText) findViewById(R.id.we_et_transcription);
        transcriptionShowText = (TextView) findViewById(R.id.we_tv_transcription_show);
        transcriptionMainFrame = (FrameLayout) findViewById(R.id.we_fl_transcription_main);
        transcriptionLayout = (LinearLayout) findViewById(R.id.we_ll_transcription);
        transcriptionRelative = (RelativeLayout) findViewById(R.id.we_rl_transcription);
        transcriptionCleanLayout = (LinearLayout) findViewById(R.id.we_ll_transcription_clean);
        transcriptionPastLayout = (LinearLayout) findViewById(R.id.we_ll_transcription_past);
        transcriptionCleanPastFrame = (FrameLayout) findViewById(R.id.we_fl_transcription_clean_past);
        translationAdditionMainFrame = (FrameLayout) findViewById(R.id.we_fl_translation_addition_main);

        tagMainFrame = (FrameLayout) findViewById(R.id.we_fl_tag_main);
        exampleMainFrame = (FrameLayout) findViewById(R.id.we_et_example_main);
        tagSelectScroll = (HorizontalScrollView) findViewById(R.id.we_hsv_tag_select);
        tagSelectLayout = (LinearLayout) findViewById(R.id.we_ll_tag_select);

        imagesScroll = (HorizontalScrollView) findViewById(R.id.we_hsv_images);
        imagesShowText = (TextView) findViewById(R.id.we_tv_images_show);
        imagesLayout = (LinearLayout) findViewById(R.id.we_ll_images);
        imagesMainFrame = (FrameLayout) findViewById(R.id.we_fl_images_main);
        shareLayout = (LinearLayout) findViewById(R.id.we_ll_share);
        shareIconLayout = (LinearLayout) findViewById(R.id.we_ll_share_icon);
        spellLayout = (LinearLayout) findViewById(R.id.we_ll_spell);

        infoLink1Text = (TextView) findViewById(R.id.we_tv_info_link_1);
        infoLink2Text = (TextView) findViewById(R.id.we_tv_info_link_2);
        toInfoText = (TextView) findViewById(R.id.we_tv_to_info);
        infoLink1Layout = (LinearLayout) findViewById(R.id.we_ll_info_link_1);
        infoLink2Layout = (LinearLayout) findViewById(R.id.we_ll_info_link_2);
        infoLayout = (LinearLayout) findViewById(R.id.we_ll_info);
        infoMainLayout = (LinearLayout) findViewById(R.id.we_ll_info_main);

        this.mainViewPager = (ViewPager) findViewById(R.id.we_vp_main);
        backLayout = (LinearLayout) findViewById(R.id.we2_ll_back);
        backIconLayout = (LinearLayout) findViewById(R.id.we2_ll_back_icon);
        backHeadText = (TextView) findViewById(R.id.we2_tv_head);

        this.nameBackgroundLayout = (LinearLayout) findViewById(R.id.we_ll_name_background);
        this.nameLayout = (RelativeLayout) findViewById(R.id.we_rl_name);
        this.progressRotateImage = (ImageView) findViewById(R.id.we_iv_progress_rotate);
        this.maskLayout = (LinearLayout) findViewById(R.id.we_ll_mask);
        this.mainLayout = (LinearLayout) findViewById(R.id.we_ll_main);
        this.youtubePronunciationLayout = (LinearLayout) findViewById(R.id.we_ll_youtube_pronunciation_show);
        this.youtubePronunciationText = (TextView) findViewById(R.id.we_tv_youtube_pronunciation_show);
        this.youtubePronunciationImageLayout = (LinearLayout) findViewById(R.id.we_ll_youtube_pronunciation_show_image);

        getAppHelper().getAppUtils();
        AppUtils.loadNightModeSettings(this);

        getAppHelper().getAppUtils().initAppSettings(this, true, getDataHelper());

        // applyTheme dereferences most of the view fields, so it has to come after every
        // findViewById call above.
        applyTheme();

        // Alpha 0 keeps the pager laid out but not visible.
        mainViewPager.setAlpha(0.0f);

        final Bundle bundl = paramBundle;
        // The Bundle is null on a fresh start and holds the onSaveInstanceState keys after
        // recreation; the deferred runnable receives it either way.
        new Handler().postDelayed(new TaskRunnable(21, this, bundl),50);
    }


    /**
     * Marks the screen inactive, hides the keyboard, releases the speaker, frees every image card,
     * and cancels tasks and both timers.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        activeFlag[0] = false;

        hideKeyboard();
        getAppHelper().getSpeaker(this).release();

        if(imagesLayout != null) {
            // Walks children from last to first so removeView never shifts a child that is still
            // to be visited. The cast holds because updateImages adds only PhotoCardView children.
            for (int i = imagesLayout.getChildCount() - 1; i >= 0; i--) {
                final CardViewBase imageView = (PhotoCardView) imagesLayout.getChildAt(i);

                if (imageView != null) {
                    imageView.clearImage();
                    imagesLayout.removeView(imageView);
                }
            }
        }

        cancelTasks();

        if(this.searchTimer != null) {
            this.searchTimer.cancel();
            this.searchTimer = null;
        }
        // Each timer is cancelled and nulled; a cancelled Timer cannot be reused, and
        // scheduleSearch creates a fresh one when needed.
        if(this.autoSaveTimer != null) {
            this.autoSaveTimer.cancel();
            this.autoSaveTimer = null;
        }
    }

    /**
     * Back while the pager shows its second page returns to the first page and consumes the key;
     * otherwise the default handling runs.
     */
    @Override
    public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {

        switch (paramInt) {
            case KeyEvent.KEYCODE_BACK: {
                if (this.mainViewPager.mCurItem == 1) {
                    mainViewPager.setCurrentItem(0);
                    return true;
                }
                break;
            }

            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                // Volume keys adjust the music stream with the system volume UI and are consumed
                // even when audioManager is null, so they never reach the default handler.
                return true;
            }

            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            }
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    /**
     * An image shared to the running screen arrives as the Parcelable extra "Image"; EditImageTask
     * is posted to imagesLayout and runs on the main thread after pending work in its queue.
     */
    @Override
    public final void onNewIntent(Intent paramIntent) {
        paramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        final Uri imageUri = (Uri) paramIntent.getParcelableExtra("Image");

        if (imageUri != null) {
            imagesLayout.post(new EditImageTask(this, imageUri, 0));
        }

        // Removing the extra means the same intent object no longer carries the image.
        paramIntent.removeExtra("Image");
    }


    @Override
    public final void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Reacts only when exactly one permission was answered and granted: code 2010 resumes
     * shareWord and code 2022 resumes startImageSearch; any other case only reaches the
     * superclass.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissionStringArray, int[] permissionResultCodeArray) {
        final int length = permissionResultCodeArray.length;
        if (length == 1 && permissionResultCodeArray[length - 1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 2010) {
                shareWord();
            } else if (requestCode == 2022) {
                startImageSearch();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissionStringArray, permissionResultCodeArray);
    }


    /**
     * Clearing isSearching lets startImageSearch run again after returning to the screen;
     * EditDelayTask code 1 then runs 51 ms later.
     */
    @Override
    public final void onResume() {
        super.onResume();
        isSearching = false;
        new Handler().postDelayed(new EditDelayTask(this, 1), 51);
    }

    /**
     * Writes the field texts (null when empty), the lists, the learned flag, IS_ROTATE true, the
     * progress, the activity id and the new image ids, then runs WordTask 5 through the database
     * helper. Lists without items are left out, so a missing key means the list was empty.
     */
    @Override
    public final void onSaveInstanceState(Bundle paramBundle) {
        paramBundle.putLong("ROTATE_TIME_START_EDIT", this.rotateTimeStart);

        final String wordName = this.nameEdit != null && this.nameEdit.getText().length() > 0 ? this.nameEdit.getText().toString() : null;

        paramBundle.putString("ROTATE_WORD_NAME", wordName);
        paramBundle.putString("ROTATE_WORD_TRANSCRIPTION", this.transcriptionEdit != null && this.transcriptionEdit.getText().length() > 0 ? this.transcriptionEdit.getText().toString() : null);
        paramBundle.putString("ROTATE_WORD_EXAMPLE", this.exampleEdit != null && this.exampleEdit.getText().length() > 0 ? this.exampleEdit.getText().toString() : null);
        paramBundle.putString("ROTATE_WORD_EXAMPLE_TRANSLATION", this.exampleTranslationEdit != null && this.exampleTranslationEdit.getText().length() > 0 ? this.exampleTranslationEdit.getText().toString() : null);

        if (this.examples != null && this.examples.size() > 0) {
            paramBundle.putStringArray("ROTATE_L_EXAMPLE_SRV", (String[])this.examples.toArray(new String[this.examples.size()]));
        }
        if (this.exampleTranslations != null && this.exampleTranslations.size() > 0) {
            paramBundle.putStringArray("ROTATE_L_EXAMPLE_TRANSLATIONS_SRV", (String[])this.exampleTranslations.toArray(new String[this.exampleTranslations.size()]));
        }
        if (this.translations != null && this.translations.size() > 0) {
            // Translations are stored as two parallel arrays, texts and types, produced by the
            // format helper; index i of each belongs to the same item.
            paramBundle.putStringArray("L_TRANSLATION_VALUE", this.getFormatHelper().toTexts(this.translations));
            paramBundle.putIntArray("L_TRANSLATION_TYPE", this.getFormatHelper().toTypes(this.translations));
        }
        if (this.translationAdditions != null && this.translationAdditions.size() > 0) {
            paramBundle.putStringArray("L_TRANSLATION_ADDITION_VALUE", this.getFormatHelper().toTexts(this.translationAdditions));
            paramBundle.putIntArray("L_TRANSLATION_ADDITION_TYPE", this.getFormatHelper().toTypes(this.translationAdditions));
        }
        if (this.tags != null && this.tags.size() > 0) {
            paramBundle.putStringArray("L_TAG", (String[])this.tags.toArray(new String[this.tags.size()]));
        }
        // isLearned reads the tag of hideWordLayout, so the flag is saved from view state, not
        // from a model field.
        paramBundle.putBoolean("IS_LEARNED", this.isLearned());

        paramBundle.putBoolean("IS_ROTATE", true);
        paramBundle.putInt("WORD_PROGRESS", this.wordProgress[0]);

        if (this.activityId > 0) {
            paramBundle.putInt("ROTATE_ACT_ID", this.activityId);
        }
        // The HashSet is copied into a long array in iteration order, which is not insertion
        // order; updateImages only tests membership, so order does not matter.
        if (this.newImageIds.size() > 0) {
            int i = 0;
            final long[] newImageArray = new long[this.newImageIds.size()];
            final Iterator it = this.newImageIds.iterator();
            while (it.hasNext()) {
                newImageArray[i] = (Long) it.next();
                i++;
            }
            paramBundle.putLongArray("RISCUI", newImageArray);
        }

        getDataHelper().runInDatabase(new WordTask(5,this));
    }


    @Override
    public final void onStart() {
        super.onStart();
        activeFlag[0] = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        getAppHelper().getSpeaker(this).stop();
        hideKeyboard();
    }

    /**
     * True only when hideWordLayout carries the Integer tag 1; a null tag or any other value means
     * not learned.
     */
    public final boolean isLearned() {
        return  this.hideWordLayout != null && this.hideWordLayout.getTag() != null && this.hideWordLayout.getTag().equals(1);
    }

    /**
     * Delegates to ExecutorHelper.fillExamples with both example fields, both example lists,
     * uiMode and a WordEditAction with code 2; sharedTranslationHelper is created once and kept.
     */
    public final void setTranslationsFromArray(String[] texts, boolean uiMode) {

        this.sharedTranslationHelper = this.sharedTranslationHelper != null ? this.sharedTranslationHelper : new ExecutorHelper();

        ExecutorHelper.fillExamples(this.exampleEdit, this.exampleTranslationEdit, texts, this.examples, this.exampleTranslations, uiMode, new WordEditAction(this, 2), getAppHelper());
    }

    /**
     * A null Editable gives a null string, and a blank field trims to "", both of which addTag
     * ignores.
     */
    public final void addTagFromField() {
        String string = this.tagEdit.getText() != null ? this.tagEdit.getText().toString().trim() : null;
        this.addTag(string, true);
    }

    /**
     * Ignores null or empty input; for a tag already present it only clears the field and skips
     * the redraw; otherwise it appends, clears the field and redraws.
     */
    public final void addTag(String paramString, boolean isAutocomplete) {
        if (paramString == null || paramString.length() == 0) {
            return;
        }

        // isFirstTag holds isAutocomplete while refreshTags runs and is set back to true
        // afterwards; on the duplicate path it keeps the passed value.
        this.isFirstTag = isAutocomplete;

        if (this.tags.contains(paramString)) {
            this.tagEdit.setText(null);
            return;
        }

        this.tags.add(paramString);
        this.tagEdit.setText(null);
        this.refreshTags(isAutocomplete);
        this.isFirstTag = true;
    }

    /**
     * Returns true only when something was added. Trims first; empty input, a '#'-list with
     * autoComplete, and a single text are three separate paths.
     */
    public final boolean addTranslation(String translation, int status, boolean autoComplete) {

        translation = translation == null ? null : translation.trim();

        // Empty input with status 1 removes every type-1 translation and redraws; with any other
        // status it returns false and changes nothing.
        if (translation == null || translation.length() == 0) {
            if (status == 1) {
                this.translations = this.getFormatHelper().removeByType(status, this.translations);
                this.refreshTranslationViews();
            }
            return false;
        }

        // With autoComplete the text is a '#'-joined list, the format of getTranslationsText. For
        // status 1 all old type-1 items are replaced: "a#b" drops them and adds a and b. Each part
        // goes through a non-autoComplete call, so the duplicate checks apply, and the chips are
        // redrawn once at the end.
        if (autoComplete) {

            final ArrayList arrayList = getAppHelper().getAppUtils().splitTrimmed(translation, "#");

            if (arrayList != null && arrayList.isEmpty() == false) {

                if (status == 1) {
                    this.translations = this.getFormatHelper().removeByType(status, this.translations);
                }
                final Iterator it = arrayList.iterator();

                while (it.hasNext()) {
                    final String string = (String) it.next();
                    this.addTranslation(string, status, false);
                }

                this.refreshTranslationViews();
                return true;
            }
            return false;
        }
        // Refuses a text already present in translations or translationAdditions, which keeps the
        // two lists disjoint. This path does not redraw, so a caller that gets true must call
        // refreshTranslationViews.
        if (getFormatHelper().contains(translation, this.translations) || getFormatHelper().contains(translation, this.translationAdditions)) {
            return false;
        }
        this.translations.add(new WordItem(status, translation));
        return true;
    }

    /**
     * Mirror of addTranslation for translationAdditions: empty status-1 input clears type-1
     * additions, a '#'-list with autoComplete replaces them, and a single text is refused when
     * either list already holds it.
     */
    public final boolean addTranslationAddition(String translation, int status, boolean autoComplete) {

        translation = translation == null ? null : translation.trim();

        if (translation == null || translation.length() == 0) {
            if (status == 1) {
                this.translationAdditions = this.getFormatHelper().removeByType(status, this.translationAdditions);
                this.refreshTranslationAdditionViews();
            }
            return false;
        }

        if (autoComplete) {
            final ArrayList arrayList = getAppHelper().getAppUtils().splitTrimmed(translation, "#");
            if (arrayList != null && arrayList.isEmpty() == false) {

                if (status == 1) {
                    this.translationAdditions = this.getFormatHelper().removeByType(status, this.translationAdditions);
                }

                final Iterator it = arrayList.iterator();

                while (it.hasNext()) {
                    final String string = (String) it.next();
                    this.addTranslationAddition(string, status, false);
                }

                refreshTranslationAdditionViews();
                return true;
            }
            return false;
        }
        if (getFormatHelper().contains(translation, this.translationAdditions) || getFormatHelper().contains(translation, this.translations)) {
            return false;
        }

        this.translationAdditions.add(new WordItem(status, translation));
        return true;
    }

    /**
     * Adds the field's text with status 0; the field is cleared in both outcomes, but the chips
     * are redrawn only when something was added.
     */
    public final void addTranslationAdditionFromField() {
        if (translationAdditionEdit.getText() != null && translationAdditionEdit.getText().length() != 0) {
            if (this.addTranslationAddition(translationAdditionEdit.getText().toString(), 0, false)) {
                translationAdditionEdit.setText(null);
                refreshTranslationAdditionViews();
            } else {
                translationAdditionEdit.setText(null);
            }
        }
    }

    /**
     * Same as addTranslationAdditionFromField for the main translation list.
     */
    public final void addTranslationFromField() {
        if (translationEdit.getText() != null && translationEdit.getText().length() != 0) {
            if (this.addTranslation(translationEdit.getText().toString(), 0, false)) {
                translationEdit.setText(null);
                refreshTranslationViews();
            } else {
                translationEdit.setText(null);
            }
        }
    }

    /**
     * Returns early while imagesShowText is visible, that is while the images section has not been
     * opened. Otherwise it rebuilds every card from imageIds and the two byte maps, then appends
     * the search tiles.
     */
    public final void updateImages() {
        if (imagesShowText.getVisibility() == View.VISIBLE) {
            return;
        }

        imagesLayout.removeAllViews();

        final int imageCount = imageIds.size();

        for (int i = 0; i < imageCount; i++) {
            final Long imageId = (Long) imageIds.get(i);
            final byte[] imageData = (byte[]) imageBytes.get(imageId);
            final byte[] additionalImageData = (byte[]) imageBytesAdditional.get(imageId);
            final boolean shouldShowFlash = newImageIds.contains(imageId);
            // A one-element array lets the listener built next refer to the card that is
            // constructed after it; the slot is filled right below.
            final PhotoCardView[] imageViews = {null};

            final PhotoCardView imageView = new PhotoCardView(this, getAppHelper(), imageData, additionalImageData, shouldShowFlash,
                    new ListClickListener(this, imageData, additionalImageData, imageId, 1),
                    new ActionClickListener2(8, this, imageId, imageViews));

            imageViews[0] = imageView;

            // Cards are squares with a side of twice Dimens.imageHalfSize, the same height
            // showImagesLayout gives the scroll row.
            imagesLayout.addView(imageView, Dimens.imageHalfSize * 2, Dimens.imageHalfSize * 2);
        }

        // The search tile comes last, with WordEditClickListener3 code 0.
        final PhotoCardView searchCard = new PhotoCardView(this, getAppHelper(), new WordEditClickListener3(this, 0));
        imagesLayout.addView(searchCard, Dimens.imageHalfSize * 2, Dimens.imageHalfSize * 2);

        final Language language = this.wordEntity.getLanguage(getAppHelper());

        if (language != null) {
            final BatchWriter statsTable = getDataHelper().getBooleanTable();
            getDataHelper().getBooleanTable();
            // Reads stat code 5 keyed by the lowercased language code; when no stat exists or its
            // status is 1, a second search tile with code 1 is added. A word entry without a
            // language gets no second tile.
            final CardStat st = statsTable.getStat(5, language.code.toLowerCase());

            if (st == null || st.status == 1) {

                final PhotoCardView searchCard1 = new PhotoCardView(this, getAppHelper(), new WordEditClickListener3(this, 1));
                final AppContext refAuth = getAppHelper();

                final View placeholderLayout = searchCard1.placeholderLayout;

                if (placeholderLayout != null) {

                    // The tile's icon is tinted black when Dimens.tintIcons is set, otherwise the
                    // plain drawable is used.
                    if (Dimens.tintIcons) {
                        placeholderLayout.setBackgroundDrawable(refAuth.getAppUtils().getDrawableWithColorFilter(R.drawable.search_in_google, android.R.color.black, this));
                    } else {
                        placeholderLayout.setBackgroundResource(R.drawable.search_in_google);
                    }

                }
                imagesLayout.addView(searchCard1, Dimens.imageHalfSize * 2, Dimens.imageHalfSize * 2);
            }
        }
    }

    /**
     * Validates the cached voice file for the current word and rebuilds the speak spinner's
     * options and icons; returns at once when no word is loaded.
     */
    public final void updateSpeechMenu() {

        if (currentWord == null) {
            return;
        }

        final VoiceRecord dictionary = ProfileLoader.load(currentWord.dictionaryId, dataHelper);

        // The cache survives only when all three cached values and the word text are present, the
        // text still equals lastWordName ignoring case, and the loaded profile's id equals
        // lastWordId. In every other case all three are cleared.
        if (this.lastWordName != null && this.lastWordId != null && this.transcriptionText != null && getWordText() != null) {

            if (this.lastWordName != null && this.transcriptionText != null && this.lastWordId != null) {

                final boolean isChanged = this.lastWordName.equalsIgnoreCase(getWordText()) == false || dictionary == null || this.lastWordId.equals(dictionary.id) == false;

                if (isChanged) {
                    this.lastWordName = null;
                    this.transcriptionText = null;
                    this.lastWordId = null;
                }
            }
        } else {
            this.lastWordName = null;
            this.lastWordId = null;
            this.transcriptionText = null;
        }

        final BatchWriter statsTable = this.dataHelper.getBooleanTable();
        this.dataHelper.getBooleanTable();
        final CardStat storedWordStats = statsTable.findByUser(Dimens.getUserId());
        // Server options appear only when the user's stat row exists with status 1.
        final boolean isServiceUnlocked = storedWordStats != null && storedWordStats.status == 1;
        getAppHelper().getAppUtils();
        final boolean isTranscriptionExist = this.transcriptionText != null && !this.transcriptionText.isEmpty();
        final int[] selectedSpinnerOption = new int[] {-1};
        final int[] listenToFileFromServerResId = new int[] {-1};
        final int[] downloadFileFromServerResId = new int[] {-1};
        final int[] removeResId = new int[] {-1};
        final int[] menuResIds = new int[] {-1};

        // Option indexes: the device voice is always 0 and spinnerOffset is the next free index.
        // Unlocked with a file gives device 0, listen 1, delete 2, settings 3; unlocked without a
        // file gives device 0, download 1, settings 2; locked gives device 0, settings 1. Indexes
        // of absent options stay -1.
        final ArrayList itemList = new ArrayList();
        int spinnerOffset = 1;

        itemList.add(getResources().getString(R.string.listen_to_the_voice_from_pack_of_the_device));
        selectedSpinnerOption[0] = itemList.size() - 1;

        if (isServiceUnlocked) {
            itemList.add(isTranscriptionExist ? getResources().getString(R.string.listen_to_the_voice_file_from_the_server) : getResources().getString(R.string.download_the_voice_file_from_the_server));
            listenToFileFromServerResId[0] = isTranscriptionExist ? spinnerOffset++ : -1;
            downloadFileFromServerResId[0] = isTranscriptionExist == false ? spinnerOffset++ : -1;
        }

        if (isTranscriptionExist && isServiceUnlocked) {
            itemList.add(getResources().getString(R.string.delete_the_voice_file));
            removeResId[0] = spinnerOffset++;
        }

        itemList.add(getResources().getString(R.string.voice_settings));
        menuResIds[0] = spinnerOffset;

        // The same array object goes to the selection listener and to EditHideRunnable, so a
        // change made by one is seen by the other.
        final boolean[] initialized = {true};

        // The speak button shows the music_file icon only when a server file exists and the
        // service is unlocked, otherwise the sound icon.
        final int drawableResId = isTranscriptionExist && isServiceUnlocked ? R.drawable.music_file : R.drawable.ic_menu_sound;

        this.speakLayout.setBackgroundDrawable(getAppHelper().getAppUtils().getDrawableCompat(this, drawableResId));

        final Drawable speakIcon = getAppHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_sound);
        final Drawable settingsIcon = this.appHelper.getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_settings_3);
        final Drawable deleteIcon = this.appHelper.getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_delete_4);
        final Drawable downloadIcon = this.appHelper.getAppUtils().getDrawableCompat(this, R.drawable.music_file_download);
        final Drawable playIcon = this.appHelper.getAppUtils().getDrawableCompat(this, R.drawable.music_file);

        // Icons are placed at the same indexes as their labels; the -1 checks skip options that
        // were not added.
        final Object[] iconArray = new Object[itemList.size()];

        if(selectedSpinnerOption[0] >= 0) {
            iconArray[selectedSpinnerOption[0]] = speakIcon;
        }
        if (listenToFileFromServerResId[0] >= 0) {
            iconArray[listenToFileFromServerResId[0]] = playIcon;
        }
        if (downloadFileFromServerResId[0] >= 0) {
            iconArray[downloadFileFromServerResId[0]] = downloadIcon;
        }
        if (removeResId[0] >= 0) {
            iconArray[removeResId[0]] = deleteIcon;
        }
        if (menuResIds[0] >= 0) {
            iconArray[menuResIds[0]] = settingsIcon;
        }

        final IconSpinnerAdapter adapter = new IconSpinnerAdapter(this, (String[]) itemList.toArray(new String[itemList.size()]), iconArray, getAppHelper());

        adapter.backgroundColor = R.color.color_10;
        adapter.paddingStart = Dimens.spacingSmall;
        adapter.paddingEnd = Dimens.spacingLarge;

        this.speakSpinner.setAdapter(adapter);

        this.speakSpinner.itemSelectedListener = new WordSpinnerListener(this, initialized, menuResIds, selectedSpinnerOption,
                removeResId, downloadFileFromServerResId, listenToFileFromServerResId, 1);

        this.speakSpinner.post(new EditHideRunnable(this, initialized, 0));
    }

    /**
     * Clears the tag flow and adds one chip per distinct tag, opening the tag section without
     * animation when tags exist.
     */
    public final void refreshTags(boolean isAutocomplete) {

        tagFlow.removeAllViews();

        if (this.tags != null && this.tags.size() > 0) {
            this.animateSection(false, this.tagMainFrame, this.tagShowText, this.tagEditLayout, null);
        }

        if (tags != null) {
            for (int j = 0; j < tags.size(); j++) {
                final String tag = (String) tags.get(j);

                boolean isDoubled = false;

                // Only later positions are checked, so among equal tags only the last one gets a
                // chip: ["a", "b", "a"] shows b then a.
                for (int i = j + 1; i < tags.size(); i++) {
                    if (((String) tags.get(i)).equals(tag)) {
                        isDoubled = true;
                        break;
                    }
                }

                if (isDoubled) {
                    continue;
                }

                final Button addButton = new Button(this);
                final Button deleteButton = new Button(this);
                // The chip is green when the count table has one or more entries for this tag in
                // the word's dictionary, otherwise blue; the table is queried once per chip.
                final boolean isTagMastered = getDataHelper().getCountTable().countByName(this.wordEntity.id, tag) > 0;
                final SwipeMenuView tagView = new SwipeMenuView(this, tag, false, addButton, deleteButton, getAppHelper());

                tagView.setBackgroundResource(isTagMastered ? R.drawable.s_green : R.drawable.s_blue);
                tagFlow.addView(tagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The delete button gets WordEditClickListener2 code 0 and the add button code 1,
                // both bound to this tag and chip.
                deleteButton.setOnClickListener(new WordEditClickListener2(this, tag, tagView, 0));
                addButton.setOnClickListener(new WordEditClickListener2(this, tag, tagView, 1));

                getAppHelper().getAppUtils().setMargins(
                        (FlowLayout.LayoutParams) tagView.getLayoutParams(),
                        0,
                        0,
                        Dimens.spacingSmall,
                        Dimens.spacingSmall);
            }
            // With isAutocomplete, WordEditHandler code 0 runs through ScheduledAction 11 after
            // 200 ms on a new one-shot Timer.
            if (isAutocomplete) {
                final WordEditHandler tagHandler = new WordEditHandler(this, 0);
                new Timer().schedule(new ScheduledAction(11, this, tagHandler), 200L);
            }
        }
    }

    /**
     * Fills the suggestion row with saved tags that match the tag field and are not already on the
     * word.
     */
    public final void refreshTagSuggestions() {

        // Nothing is shown while the tag section is still collapsed behind its link text.
        if (this.tagShowText.getVisibility() == View.VISIBLE) {
            return;
        }

        List suggestions = this.tagSuggestions;

        // The suggestion list is loaded once per screen and cached in tagSuggestions.
        if (suggestions == null) {
            suggestions = getDataHelper().getCountTable().getTopTags(wordEntity.id);
            this.tagSuggestions = (ArrayList) suggestions;
        }

        if (suggestions != null && suggestions.size() > 0) {
            // Matches are filtered by the trimmed tag field text through filterByName.
            List matches = getAppHelper().getStudyHelper().filterByName(
                    getAppHelper().getAppUtils().trimToNull(this.tagEdit.getText().toString()), suggestions);

            if (matches.size() != 0) {
                // Matches already among the word's tags are dropped; if none remain, the row is
                // cleared and the method returns.
                if (this.tags != null && this.tags.size() > 0) {
                    final ArrayList unusedMatches = new ArrayList<>();
                    for (Tag tag : (List<Tag>) matches) {
                        if (!getAppHelper().getStudyHelper().containsName(tag, this.tags)) {
                            unusedMatches.add(tag);
                        }
                    }
                    if (unusedMatches.size() == 0) {
                        this.tagSelectLayout.removeAllViews();
                        return;
                    }
                    matches = unusedMatches;
                }

                // Remaining matches are sorted with SortComparator code 12 before the row is
                // rebuilt.
                Collections.sort(matches, new SortComparator(12));
                this.tagSelectLayout.removeAllViews();

                for (Tag tag : (List<Tag>) matches) {
                    final String tagName = getAppHelper().getAppUtils().trimToNull(tag.name);

                    // A suggestion whose name is blank after trimming gets no chip.
                    if (tagName == null) {
                        continue;
                    }

                    final SwipeMenuView tagView = new SwipeMenuView(this, tagName, true, null, null, getAppHelper());
                    tagView.setBackgroundResource(R.drawable.s_gray_1);
                    // A tap on a suggestion chip goes to WordEditClickListener2 code 2 with the
                    // trimmed name.
                    tagView.setOnClickListener(new WordEditClickListener2(this, tagName, tagView, 2));
                    this.tagSelectLayout.addView(tagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    getAppHelper().getAppUtils().setMargins(
                            (LinearLayout.LayoutParams) tagView.getLayoutParams(),
                            0,
                            0,
                            Dimens.spacingSmall,
                            Dimens.spacingSmall);
                }
                return;
            }
        }

        // Reached when there are no suggestions or no matches; the row is emptied.
        this.tagSelectLayout.removeAllViews();
    }

    /**
     * Redraws the addition chips and opens the additional-translation section without animation
     * when the list is non-empty.
     */
    public final void refreshTranslationAdditionViews() {

        this.translationAdditionFlow.removeAllViews();

        if (this.translationAdditions != null && this.translationAdditions.size() > 0) {
            animateSection(false, this.translationAdditionMainFrame, this.translationAdditionShowText, this.translationAdditionEditLayout, null);
        }
        if (translationAdditions != null) {
            for (WordItem wordItem : (List<WordItem>)translationAdditions) {
                final Button deleteButton = new Button(this);
                final Button editButton = new Button(this);

                editButton.setOnClickListener(new WordPairClickListener(this, deleteButton, wordItem));

                final SwipeMenuView swipeView = new SwipeMenuView(
                        this, wordItem.text, false,
                        editButton, deleteButton, getAppHelper());

                translationAdditionFlow.addView(swipeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                deleteButton.setOnClickListener(new WordEditClickHandler(this, wordItem, swipeView, 1));

                // Type 1 chips are orange and all others green, matching refreshTranslationViews.
                final int backgroundResId = (wordItem.type == 1 ? R.drawable.s_orange : R.drawable.s_green);

                swipeView.setBackgroundResource(backgroundResId);

                getAppHelper().getAppUtils().setMargins(
                        (FlowLayout.LayoutParams) swipeView.getLayoutParams(),
                        0,
                        0,
                        Dimens.spacingSmall,
                        Dimens.spacingSmall);
            }
        }
    }

    /**
     * Redraws the translation chips; unlike the addition variant it opens no section. The delete
     * handler gets code 0 here and code 1 for additions.
     */
    public final void refreshTranslationViews() {

        this.translationFlow.removeAllViews();

        if (translations != null) {
            for (WordItem wordItem : (List<WordItem>)translations) {
                final Button deleteButton = new Button(this);
                final Button editButton = new Button(this);

                editButton.setOnClickListener(new WordPairClickListener(this, wordItem, deleteButton));

                final SwipeMenuView swipeView = new SwipeMenuView(this, wordItem.text, false, editButton, deleteButton, getAppHelper());

                translationFlow.addView(swipeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                deleteButton.setOnClickListener(new WordEditClickHandler(this, wordItem, swipeView, 0));
                swipeView.setBackgroundResource(wordItem.type == 1 ? R.drawable.s_orange : R.drawable.s_green);

                getAppHelper().getAppUtils().setMargins(
                        (FlowLayout.LayoutParams) swipeView.getLayoutParams(),
                        0,
                        0,
                        Dimens.spacingSmall,
                        Dimens.spacingSmall);
            }
        }
    }

    /**
     * Builds a plain-text summary of the word, attaches cached PNG copies of its images, and opens
     * a chooser. Any Throwable is printed and swallowed, so a failed share leaves the screen as it
     * was.
     */
    public final void shareWord() {
        try {
            String exampleText;
            String wordText;
            String exampleTranslationText;
            ArrayList exampleText2;
            ArrayList exampleTranslationText2;
            String transcriptionString;
            String examplesString;
            String wordAdditions;
            String wordTranslations;
            File imageFile;
            final ArrayList imageUri;

            wordText = getWordText();

            // A missing word shows a message and stops before anything else is built.
            if (wordText == null) {
                getAppHelper().getDialogs().showMessage(this,
                        this.getString(R.string.you_have_not_entered_the_word),
                        null);
                return;
            }

            wordTranslations = getTranslationsText();
            wordAdditions = getTranslationAdditionsText();
            // Examples and their translations are normalized with different flags, and each is
            // split into trimmed lines.
            exampleText = getAppHelper().getStudyHelper().normalize(exampleEdit.getText().toString(), false, false);
            exampleTranslationText = getAppHelper().getStudyHelper().normalize(exampleTranslationEdit.getText().toString(), true, false);
            exampleText2 = getAppHelper().getAppUtils().splitTrimmed(exampleText, "\n");
            exampleTranslationText2 = getAppHelper().getAppUtils().splitTrimmed(exampleTranslationText, "\n");

            if (exampleText2 == null) {
                exampleText2 = new ArrayList();
            }
            if (exampleTranslationText2 == null) {
                exampleTranslationText2 = new ArrayList();
            }

            // Drops trailing blank lines from the example translations only: ["a", "", " "]
            // becomes ["a"], while blank lines between entries stay.
            for(int i = exampleTranslationText2.size()-1; i >= 0; --i) {
                String string = (String) exampleTranslationText2.get(i);
                string = string == null ? null : string.trim();
                if(string == null || string.length() == 0) {
                    exampleTranslationText2.remove(i);
                    continue;
                }
                break;
            }

            transcriptionString = getAppHelper().getAppUtils().trimToNull(this.transcriptionEdit.getText().toString());
            examplesString = getAppHelper().getAppUtils().joinList("\n", exampleText2);
            exampleTranslationText = getAppHelper().getAppUtils().joinList("\n", exampleTranslationText2);

            // '#' separators and line breaks in the additions become ", " so the list reads as one
            // line.
            if (wordAdditions != null) {
                wordAdditions = wordAdditions.replaceAll("#", ", ");
                wordAdditions = wordAdditions.replaceAll("\\r", ", ");
                wordAdditions = wordAdditions.replaceAll("\\n", ", ");
                wordAdditions = wordAdditions.replaceAll("  ", " ");
            }

            if (wordTranslations != null) {
                wordTranslations = wordTranslations.replaceAll("#", ", ");
            }

            /* ** word main ** */

            final StringBuilder stringBuilder = new StringBuilder("\n");

            // The text starts with a newline, then the word on its own line.
            stringBuilder.append(wordText).append("\n");

            /* ** word translations ** */

            if (transcriptionString != null) {
                // Each optional section is preceded by a blank line and a localized heading
                // followed by a colon.
                stringBuilder.append("\n");
                stringBuilder.append("\n").append(this.getString(R.string.transcription)).append(":").append("\n").append(transcriptionString);
            }

            if (wordTranslations != null) {
                stringBuilder.append("\n");
                stringBuilder.append("\n").append(this.getString(R.string.translation)).append(":").append("\n").append(wordTranslations);
            }

            if (wordAdditions != null) {
                stringBuilder.append("\n");
                stringBuilder.append("\n").append(this.getString(R.string.additional_translation)).append(":").append("\n").append(wordAdditions);
            }

            /* ** word tags ** */

            if (tags != null && tags.size() > 0) {
                // Tags are joined with ", " under their heading.
                stringBuilder.append("\n");
                stringBuilder.append("\n").append(this.getString(R.string.tags)).append(":").append("\n");
                StringBuilder stringBuilder3 = new StringBuilder();
                final Iterator it = tags.iterator();
                while (it.hasNext()) {
                    stringBuilder3.append(stringBuilder3.length() > 0 ? ", " : "");
                    stringBuilder3.append((String) it.next());
                }

                stringBuilder.append(stringBuilder3);
            }

            /* ** word examples ** */

            if (examplesString != null) {
                // The joined examples are normalized again with the third flag set before being
                // appended.
                stringBuilder.append("\n");
                stringBuilder.append("\n").append(this.getString(R.string.examples)).append(":").append("\n").append(getAppHelper().getStudyHelper().normalize(examplesString, false, true));
            }

            if (exampleTranslationText != null) {
                stringBuilder.append("\n");
                stringBuilder.append("\n").append(getAppHelper().getStudyHelper().normalize(exampleTranslationText, true, true));
            }

            stringBuilder.append("\n").append("\n");

            imageUri = new ArrayList();

            if(this.imageIds.size() > 0) {

                // The image cache is cleared before new files are written into it.
                getAppHelper().getAppUtils().clearImageCache(this);

                for (Object imageIdItem : imageIds) {
                    final Long imageId = (Long) imageIdItem;
                    final byte[] byteArray1 = (byte[]) this.imageBytes.get(imageId);
                    final byte[] byteArray2 = (byte[]) this.imageBytesAdditional.get(imageId);

                    if (byteArray1 == null && byteArray2 == null) {
                        continue;
                    }

                    // When both layers exist they are merged into one picture; otherwise the
                    // single layer is used. Each file is named after the id plus ".png", and only
                    // files that exist are attached.
                    if (byteArray1 != null && byteArray2 != null) {
                        final byte[] mergedBytes = getAppHelper().getStudyHelper().mergeImages(byteArray1, byteArray2);
                        imageFile = getAppHelper().getAppUtils().saveImageBytesToCache(this, imageId + ".png", mergedBytes);
                    } else if (byteArray2 != null) {
                        imageFile = getAppHelper().getAppUtils().saveImageBytesToCache(this, imageId + ".png", byteArray2);
                    } else {
                        imageFile = getAppHelper().getAppUtils().saveImageBytesToCache(this, imageId + ".png", byteArray1);
                    }

                    if(imageFile != null && imageFile.exists()) {
                        imageUri.add(Uri.fromFile(imageFile));
                    }
                }
            }
            // More than one attachment needs ACTION_SEND_MULTIPLE; one or none uses ACTION_SEND.
            final Intent intent = new Intent(imageUri.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("text/plain");

            getAppHelper().getAppUtils();
            intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
            // This overrides the text/plain type set above whenever at least one image is
            // attached.
            intent.setType(imageUri.size() > 0 ? "image/png" : "text/plain");

            // One image goes in EXTRA_STREAM as a single Uri, several as a Parcelable list.
            if (imageUri.size() > 0) {
                if (imageUri.size() == 1) {
                    intent.putExtra(Intent.EXTRA_STREAM, (Parcelable) imageUri.get(0));
                } else {
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUri);
                }
            }
            stringBuilder.append("\n\n");
            new Dimens();
            // A fixed link is appended after blank lines at the end of the text.
            stringBuilder.append("https://play.google.com/store/apps/details?id=com.torrefen").append("\n\n");
            try {
                intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                startActivity(Intent.createChooser(intent, "send"));
            } catch (final ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        } catch (final Throwable e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Opens image search for the entered word, showing a help dialog first unless the stored
     * preference says to skip it.
     */
    public final void startImageSearch() {

        // Blocks re-entry while a search is in progress; onResume clears the flag.
        if (this.isSearching) {
            return;
        }

        hideKeyboard();

        final String wordText = this.getWordText();

        // Without a word a message is shown and no search starts.
        if (wordText == null) {
            getAppHelper().getDialogs().showMessage(this, this.getString(R.string.please_enter_a_word_to_start_the_search), null);
            return;
        }

        final WordEditClickListener showInGoogle = new WordEditClickListener(this, 10);
        final boolean dontShowIt;

        getAppHelper().getAppUtils();

        dontShowIt = this.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getBoolean("SETT_HIDE_GOOGLE_IMAGE_SEARCH_HELP_LINK2_".concat("E"), false);

        // When the preference is set, the listener with code 10 runs directly with a null view and
        // no dialog appears.
        if (dontShowIt == true) {
            showInGoogle.onClick(null);
            return;
        }

        final String searchInfoText = this.getString(R.string.you_can_send_the_picture_to_the_application_via_sharing);
        final String headerText = this.getString(R.string.how_to_send_an_image_to_an_application);

        // The one-element flag is passed both to the dialog and to ActionClickListener code 10, so
        // the dialog's choice is visible to that listener.
        final boolean[] dontShow = new boolean[] {false};

        final DialogHelper helper = new DialogHelper();

        helper.showImageSearchDialog(this, getAppHelper(), searchInfoText, headerText,
                new ActionClickListener(10, this, dontShow, showInGoogle),
                new WordEditClickListener(this, 27),
                new PopupButtonListener(2), this.getString(R.string.ok), this.getString(R.string.do_not_show_this_message_again), dontShow);
    }

    /**
     * Applies night-mode settings, the status bar color, themed colors, icons and text sizes to
     * views bound in onCreate; every field used here must already be set.
     */
    public final void applyTheme() {
        getAppHelper().getAppUtils();
        AppUtils.loadNightModeSettings(this);

        // getWindow may return null, so the status bar is styled only when a window exists.
        final Window window = getWindow();

        if (window != null) {
            AppUtils.setSystemUiFlags(window);
            window.setStatusBarColor(AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.white1)));
        }

        AppUtils.setWhiteBackground(this.mainLayout);

        org.apache.xmlbeans.impl.values.a_2.s(R.color.white1, this.getResources(), this.foneLayout);
        org.apache.xmlbeans.impl.values.a_2.s(R.color.white1, this.getResources(), this.infoLayout);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_7, this.getResources(), this.headText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.white1, this.getResources(), this.saveText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_7, this.getResources(), this.backHeadText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, this.getResources(), this.translationAdditionShowText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, this.getResources(), this.transcriptionShowText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, this.getResources(), this.tagShowText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, this.getResources(), this.exampleShowText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, this.getResources(), this.imagesShowText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, this.getResources(), this.infoLink1Text);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, this.getResources(), this.infoLink2Text);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, this.getResources(), this.toInfoText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, this.getResources(), this.hideWordText);

        this.removeButton.setTextColor(this.getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
        youtubePronunciationText.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.link)));

        // Each input group is colored through applyInputViewColors; the two example groups pass
        // null because they have no clear layout.
        getAppHelper().getAppUtils().applyInputViewColors(this, this.nameBackgroundLayout, this.nameLayout, this.nameEdit, this.namePastLayout, this.nameCleanLayout, 0);

        this.speakLayout.setBackgroundDrawable(getAppHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_sound));

        this.translationProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)), PorterDuff.Mode.MULTIPLY);

        this.getAppHelper().getAppUtils().applyInputViewColors(this, this.transcriptionLayout, this.transcriptionRelative, this.transcriptionEdit, this.transcriptionPastLayout, this.transcriptionCleanLayout, 0);

        this.getAppHelper().getAppUtils().applyInputViewColors(this, this.translationMainLayout, this.translationMainRelative, this.translationEdit, this.translationPastLayout, this.translationCleanLayout, 0);

        this.getAppHelper().getAppUtils().applyInputViewColors(this, this.translationAdditionEditLayout, this.translationAdditionRelative, this.translationAdditionEdit, this.translationAdditionPastLayout, this.translationAdditionCleanLayout, 0);

        this.getAppHelper().getAppUtils().applyInputViewColors(this, this.tagEditLayout, this.tagRelative, this.tagEdit, this.tagPastLayout, this.tagCleanLayout, 0);

        this.getAppHelper().getAppUtils().applyInputViewColors(this, this.exampleLayout, this.exampleRelative, this.exampleEdit, this.examplePastLayout, null, 0);

        this.getAppHelper().getAppUtils().applyInputViewColors(this, this.exampleTranslationLayout, this.exampleTranslationRelative, this.exampleTranslationEdit, this.exampleTranslationPastLayout, null, 0);

        // The back arrow drawable is picked through getRtlDrawableId.
        final int backResId = AppUtils.getRtlDrawableId(R.drawable.arrow_to_left);

        this.backIconLayout.setBackgroundDrawable(getAppHelper().getAppUtils().getDrawableCompat(this, backResId));
        this.closeIconLayout.setBackgroundDrawable(getAppHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black_3));
        this.shareIconLayout.setBackgroundDrawable(getAppHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_share_3));

        final int spinnerBackgroundId = AppUtils.getThemedColorId(R.color.spinner_background);

        speakSpinner.setPopupBackgroundResource(spinnerBackgroundId);

        org.apache.xmlbeans.impl.values.a_2.s(R.color.color_22, this.getResources(), this.maskLayout);

        youtubePronunciationImageLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.youtube));

        // Text sizes are set per view, 15 to 18 for labels and 16 for edit fields.
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.headText, 18);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.hideWordText, 15);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.nameEdit, 16);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.translationEdit, 16);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.translationAdditionEdit, 16);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.tagEdit, 16);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.exampleEdit, 16);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.exampleTranslationEdit, 16);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.translationAdditionShowText, 15);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.tagShowText, 15);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.exampleShowText, 15);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.transcriptionShowText, 15);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.transcriptionEdit, 16);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.saveText, 17);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.removeButton, 15);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.imagesShowText, 15);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.infoLink1Text, 15);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.infoLink2Text, 15);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.toInfoText, 15);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.backHeadText, 18);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.errorText, 15);
        this.getAppHelper().getAppUtils().setTextSizeIfPositive(this.youtubePronunciationText, 15);
    }

    /**
     * Sets the name field, shows the info links only for a non-empty name, and refreshes the
     * speech menu, which may drop a cached voice file that no longer matches.
     */
    public final void setWordName(String wordName) {
        this.nameEdit.setText(wordName);

        final boolean mustShowInfo = wordName != null && wordName.length() > 0;

        this.setInfoLinksVisible(mustShowInfo);
        this.updateSpeechMenu();
    }

    /**
     * Shortcut for animateSectionWithExtras with no extra groups.
     */
    public final void animateSection(boolean animate, ViewGroup viewGroup, TextView textView, ViewGroup viewGroup1, final Button itemToClick) {
        animateSectionWithExtras(animate, viewGroup, textView, viewGroup1, itemToClick, null, null, null, null, null, null);
    }

    /**
     * Opens a collapsed section: hides its link text, shows its content group, and resizes its
     * frame margins, either at once or with a 300 ms animation.
     */
    public final void animateSectionWithExtras(boolean animate, ViewGroup viewGroup, TextView textView, final ViewGroup viewGroup1,
                                         final Button itemToClick,
                                         ViewGroup viewGroup2,
                                         ViewGroup viewGroup3,
                                         ViewGroup viewGroup4,
                                         ViewGroup viewGroup5,
                                         ViewGroup viewGroup6,
                                         ViewGroup viewGroup7) {

        // Does nothing unless the link text is visible; after one run it is GONE, so repeated
        // calls are no-ops.
        if (textView == null || viewGroup1 == null || textView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (viewGroup != null) {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();

            viewGroup.setLayoutParams(layoutParams);

            // Margins depend on the frame: transcription uses large top and rowHeight bottom,
            // examples large top and 0 bottom, tags small and small, any other frame medium and
            // medium.
            final int topMargin = (viewGroup == transcriptionMainFrame ? Dimens.spacingLarge :
                    (viewGroup == exampleMainFrame ? Dimens.spacingLarge :
                    (viewGroup == tagMainFrame ? Dimens.spacingSmall :
                    Dimens.spacingMedium)));
            final int bottomMargin = (viewGroup == transcriptionMainFrame ? Dimens.rowHeight :
                    (viewGroup == exampleMainFrame ? 0 :
                    (viewGroup == tagMainFrame ? Dimens.spacingSmall :
                    Dimens.spacingMedium)));
            // A minimum height is applied only when at least one of groups 2 to 5 is given; groups
            // 6 and 7 are resized to Dimens.iconSize squares.
            final float minHeight = (viewGroup2 != null || viewGroup3 != null || viewGroup4 != null || viewGroup5 != null) ? Dimens.sectionMinHeight : 0;
            final int imageViewHeight = Dimens.iconSize;

            if (animate == false) {
                getAppHelper().getAppUtils().setMargins(layoutParams, 0, topMargin, 0, bottomMargin);
                viewGroup.setLayoutParams(layoutParams);

                if(viewGroup2 != null || viewGroup3 != null || viewGroup4 != null || viewGroup5 != null) {

                    if (viewGroup2 != null) {
                        viewGroup2.setMinimumHeight((int) minHeight);
                    }
                    if (viewGroup3 != null) {
                        viewGroup3.setMinimumHeight((int) (minHeight));
                    }
                    if (viewGroup4 != null) {
                        viewGroup4.setMinimumHeight((int) (minHeight));
                    }
                    if (viewGroup5 != null) {
                        viewGroup5.setMinimumHeight((int) (minHeight));
                    }
                }

                if(viewGroup6 != null) {
                    viewGroup6.getLayoutParams().width = imageViewHeight;
                    viewGroup6.getLayoutParams().height = imageViewHeight;
                }
                if(viewGroup7 != null) {
                    viewGroup7.getLayoutParams().width = imageViewHeight;
                    viewGroup7.getLayoutParams().height = imageViewHeight;
                }

            } else {
                // Groups 6 and 7 must sit in RelativeLayouts, since their layout params are cast
                // to that type for the resize animation.
                final RelativeLayout.LayoutParams layoutParams2 = viewGroup6 != null ? (RelativeLayout.LayoutParams) viewGroup6.getLayoutParams() : null;
                final RelativeLayout.LayoutParams layoutParams5 = viewGroup7 != null ? (RelativeLayout.LayoutParams) viewGroup7.getLayoutParams() : null;
                final Animation animation = new ResizeAnimation(this, layoutParams, topMargin, bottomMargin, viewGroup, layoutParams2, imageViewHeight, viewGroup6, layoutParams5, viewGroup7, viewGroup2, viewGroup3, viewGroup4, viewGroup5, minHeight, 1);
                animation.setDuration(300);
                viewGroup.startAnimation(animation);
            }
        }

        textView.setVisibility(View.GONE);

        // Without animation the content appears at once and itemToClick is clicked immediately;
        // with animation AnimatorPostListener receives itemToClick to handle at the end.
        if (animate == false) {
            viewGroup1.setVisibility(View.VISIBLE);
            if (itemToClick != null) {
                itemToClick.performClick();
            }
        } else {
            // The content starts Dimens.slideOffset to the right (to the left in right-to-left
            // locales) at alpha 0 and slides to 0 while fading in over 300 ms.
            final int translationDirection = this.appHelper.getAppUtils().isRtlLocale() ? -1 : 1;
            viewGroup1.setAlpha(0.0f);
            viewGroup1.setTranslationX(translationDirection * Dimens.slideOffset);
            viewGroup1.setVisibility(View.VISIBLE);

            final long animationDuration = 300;
            final ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(viewGroup1, "translationX", 0);

            translateAnimator.setDuration(animationDuration);

            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewGroup1, "alpha", 1);

            alphaAnimator.setDuration(animationDuration);

            final AnimatorSet animationSet = new AnimatorSet();

            animationSet.addListener(new AnimatorPostListener(this, viewGroup1, itemToClick, 1));
            animationSet.play(translateAnimator).with(alphaAnimator);
            animationSet.start();
        }
    }

    /**
     * Shows the "already exists" notice under the name field and records the id of another word
     * with the same name, if one exists; returns at once without a loaded dictionary entry.
     */
    public final void checkDuplicateWord(final String wordName) {

        if (this.wordEntity == null) {
            return;
        }

        // Loads every word with this name in the current dictionary.
        final ArrayList pairs = getDataHelper().getMetaTable().getByName(wordEntity.id, wordName);
        final Long[] duplicateWordIds = {null};

        if (pairs != null) {
            for (Object pair : pairs) {
                final Dictionary2 item = (Word) pair;
                if (item != null) {
                    final Dictionary2 editedWord = this.currentWord;
                    // The word being edited is skipped, so the first other match becomes the
                    // duplicate id.
                    if (editedWord != null && item.id == editedWord.id) {
                        continue;
                    }
                    duplicateWordIds[0] = item.id;
                    break;
                }
            }
        }

        // With a duplicate the notice is underlined; without one the same text is shown plain.
        if (duplicateWordIds[0] != null) {

            final String warningText = this.getString(R.string.this_word_already_exists_in_your_dictionary);
            final SpannableString content = new SpannableString(warningText);

            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            errorText.setText(content);

        }   else {
            errorText.setText(R.string.this_word_already_exists_in_your_dictionary);
        }

        // The callback gets the array itself, so it reads the id that holds when clicked.
        errorText.setOnClickListener(new ClickCallback(15, this, duplicateWordIds));

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorText.getLayoutParams();

        // Height is set to WRAP_CONTENT and measure(0, 0) passes two UNSPECIFIED specs, which
        // yields the text's natural height for the reveal.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        errorText.setLayoutParams(params);

        errorText.measure(0, 0);

        final double measuredHeight = errorText.getMeasuredHeight();

        // After 200 ms EditRevealRunnable receives the params, the measured height and the
        // duplicate id array.
        new Handler().postDelayed(new EditRevealRunnable(this, duplicateWordIds, params, measuredHeight), 200);
    }

    /**
     * Opens the images row; returns if it is missing or already visible. stepAction runs once the
     * row is shown.
     */
    public final void showImagesLayout(boolean animate, TextView lastSectionTitle, final Step stepAction) {

        if(this.imagesScroll == null || this.imagesScroll.getVisibility() == View.VISIBLE) {
            return;
        }

        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imagesScroll.getLayoutParams();
        // A first child that is a card starts transparent and fades in together with the row.
        final View firstChild = imagesLayout.getChildCount() > 0 && imagesLayout.getChildAt(0) instanceof PhotoCardView ? (PhotoCardView)imagesLayout.getChildAt(0) : null;

        if(firstChild != null) {
            firstChild.setAlpha(0.0f);
        }

        final int targetHeight = Dimens.imageHalfSize * 2;
        final int topMargin = params.topMargin;
        // The top margin grows to at least rowHeight: with rowHeight 48 and topMargin 20 it adds
        // 28 for 48 in total, and with topMargin 60 it adds 0. The bottom margin is spacingSmall
        // plus spacingMedium.
        final int sectionTopMargin = Math.max(Dimens.rowHeight - topMargin, 0);
        final int sectionBottomMargin = Dimens.spacingSmall;
        final int bottomMargin = Dimens.spacingMedium;

        if (animate == false) {
            params.height = targetHeight;
            getAppHelper().getAppUtils().setMargins(params, 0, topMargin + sectionTopMargin, 0, sectionBottomMargin + bottomMargin);
            this.imagesScroll.setLayoutParams(params);
            lastSectionTitle.setVisibility(View.GONE);
        } else {
            // FadeOutCollapseAnimation applies height and margins over 300 ms and receives the
            // section title so it can hide it.
            Animation animation = new FadeOutCollapseAnimation(this, params, targetHeight, topMargin, sectionTopMargin, sectionBottomMargin, bottomMargin, lastSectionTitle);
            animation.setDuration(300);
            this.imagesScroll.startAnimation(animation);
        }

        // Without animation stepAction runs immediately; with animation AnimatorCallback code 2
        // receives it after the 500 ms fade.
        if(animate == false) {
            this.imagesScroll.setVisibility(View.VISIBLE);

            if(firstChild != null) {
                firstChild.setAlpha(1);
            }

            if (stepAction != null) {
                stepAction.execute();
            }
        } else {
            this.imagesScroll.setAlpha(0);
            this.imagesScroll.setVisibility(View.VISIBLE);

            final ObjectAnimator topScrollAlphaAnimation = ObjectAnimator.ofFloat(this.imagesScroll, "alpha", 1);

            topScrollAlphaAnimation.setDuration(500);

            final ObjectAnimator imageViewAlphaAnimation = firstChild != null ?  ObjectAnimator.ofFloat(firstChild, "alpha", 1) : null;
            if(imageViewAlphaAnimation != null) {
                imageViewAlphaAnimation.setDuration(500);
            }
            final AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.addListener(new AnimatorCallback(2, this, stepAction));
            if(imageViewAlphaAnimation != null) {
                animatorSet.play(topScrollAlphaAnimation).with(imageViewAlphaAnimation);
            }else{
                animatorSet.play(topScrollAlphaAnimation);
            }

            animatorSet.start();
        }
    }

    /**
     * Fades the two info links and the pronunciation row in or out together.
     */
    public final void setInfoLinksVisible(boolean isVisible) {

        // A link takes part only when its layout carries the Integer tag 1.
        final boolean isInfoLink1Enabled = (infoLink1Layout.getTag() != null && this.infoLink1Layout.getTag().equals(1));
        final boolean isInfoLink2Enabled= (infoLink2Layout.getTag() != null && this.infoLink2Layout.getTag().equals(1));
        final boolean isVoiceRecorderEnabled = this.tagChecker.isLanguageSupported(this.wordEntity);

        // Returns when the links are already shown (alphas above 0 and the row visible or not in
        // use), already hidden (alphas below 1), or none of the three takes part.
        if ((isVisible && isInfoLink1Enabled && this.infoLink1Layout.getAlpha() > 0 && isInfoLink2Enabled && infoLink2Layout.getAlpha() > 0 && (!isVoiceRecorderEnabled || youtubePronunciationLayout.getVisibility() == View.VISIBLE)) ||
                (!isVisible && isInfoLink1Enabled && this.infoLink1Layout.getAlpha() < 1 && isInfoLink2Enabled && infoLink2Layout.getAlpha() < 1  && (!isVoiceRecorderEnabled || youtubePronunciationLayout.getVisibility() != View.VISIBLE)) ||
                (!isInfoLink1Enabled && !isInfoLink2Enabled && !isVoiceRecorderEnabled)) {
            return;
        }

        // Showing starts each link at alpha 0 and hiding at alpha 1; FadeAnimation2 then moves the
        // alphas.
        if(isInfoLink1Enabled == true) {
            this.infoLink1Layout.setAlpha(isVisible ? 0 : 1);
            this.infoLink1Layout.setVisibility(View.VISIBLE);
        }

        if(isInfoLink2Enabled == true) {
            this.infoLink2Layout.setAlpha(isVisible ? 0 : 1);
            this.infoLink2Layout.setVisibility(View.VISIBLE);
        }

        // The pronunciation row is only made visible here, never hidden.
        if(isVoiceRecorderEnabled == true && this.youtubePronunciationLayout.getVisibility() != View.VISIBLE) {
            youtubePronunciationLayout.setAlpha(isVisible ? 0 : 1);
            youtubePronunciationLayout.setVisibility(View.VISIBLE);
        }

        // One animation, started on infoLink1Layout, carries the flags for all three views.
        final Animation countAnimation = new FadeAnimation2(this, isInfoLink1Enabled, isVisible, isInfoLink2Enabled, isVoiceRecorderEnabled, 1);

        countAnimation.setDuration(300);

        this.infoLink1Layout.startAnimation(countAnimation);
    }

    /**
     * Focus is requested first so the input method attaches to this field; SHOW_IMPLICIT asks for
     * the keyboard without forcing it.
     */
    public final void showKeyboard(EditText paramEditText) {
        paramEditText.requestFocus();
        InputMethodManager inputMethodManager  = (InputMethodManager)getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(paramEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows or hides the spell panel with a height animation.
     */
    public final void setSpellVisible(boolean visible) {
        // The tag records the target state, so a call returns when the panel is already there or
        // already heading there.
        if ((visible && this.spellLayout.getVisibility() == View.VISIBLE) ||
                (!visible && this.spellLayout.getVisibility() != View.VISIBLE) ||
                (visible && this.spellLayout.getTag() != null && this.spellLayout.getTag().equals(1)) ||
                (!visible && (this.spellLayout.getTag() == null || this.spellLayout.getTag().equals(0)))) {
            return;
        }
        this.spellLayout.setTag(Integer.valueOf(visible ? 1 : 0));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.spellLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.spellLayout.setLayoutParams(layoutParams);
        // measure(0, 0) gives the WRAP_CONTENT height that the animation handler uses as its
        // target.
        this.spellLayout.measure(0, 0);
        final double measuredHeight = this.spellLayout.getMeasuredHeight();
        // LayoutAnimHandler runs after 200 ms through ScheduledAction 14 on a new one-shot Timer.
        final LayoutAnimHandler animHandler = new LayoutAnimHandler(this, visible, layoutParams, measuredHeight, 1);
        new Timer().schedule(new ScheduledAction(14, this, animHandler), 200L);
    }

    /**
     * Opens the tag suggestion row; returns if it is missing, already visible, or there are no
     * saved tags for the dictionary.
     */
    public final void setTagSelectVisible(boolean visible) {

        if (this.tagSelectScroll == null || this.tagSelectScroll.getVisibility() == View.VISIBLE) {
            return;
        }

        // Shares the tagSuggestions cache with refreshTagSuggestions.
        List topTags = this.tagSuggestions;

        if (topTags == null) {
            topTags = getDataHelper().getCountTable().getTopTags(wordEntity.id);
            this.tagSuggestions = (ArrayList) topTags;
        }

        if (topTags == null || topTags.size() == 0) {
            return;
        }

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.tagSelectScroll.getLayoutParams();
        // The row is one icon tall plus spacingSmall, with spacingMedium above it.
        final int targetHeight = Dimens.iconSize + Dimens.spacingSmall;
        final int topMargin = Dimens.spacingMedium;

        // Both branches make the row visible; the argument only chooses between an immediate
        // layout and a 300 ms TagSelectAnimation followed by a 500 ms fade.
        if (visible == false) {
            params.height = targetHeight;
            params.topMargin = topMargin;
            this.tagSelectScroll.setLayoutParams(params);
        } else {
            Animation animation = new TagSelectAnimation(this, params, targetHeight, topMargin, 1);

            animation.setDuration(300);
            this.tagSelectScroll.startAnimation(animation);
        }

        if(visible == false) {
            this.tagSelectScroll.setVisibility(View.VISIBLE);
        } else {
            this.tagSelectScroll.setAlpha(0);
            this.tagSelectScroll.setVisibility(View.VISIBLE);

            final Animator topScrollAlphaAnimation = ObjectAnimator.ofFloat(this.tagSelectScroll, "alpha", 1);

            topScrollAlphaAnimation.setDuration(500);

            final AnimatorSet set = new AnimatorSet();

            // AnimatorEndListener code 1 runs when the fade-in set ends.
            set.addListener(new AnimatorEndListener(this, 1));
            set.play(topScrollAlphaAnimation);
            set.start();
        }
    }
}
