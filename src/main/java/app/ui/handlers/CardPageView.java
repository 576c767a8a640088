/*
 * Shows one word card in a training screen, covering the question, the answer, shuffled example
 * pairs, images and the sound menu, and reacts to the activity's mode and flags. The usual order
 * is bindWord, then loadImages, then showAnswer. bindWord fills the question side and rebuilds the
 * example pairs. loadImages fills one of two image strips. showAnswer writes the answer and stores
 * currentText, which speakAnswer later reads from whichever page the activity reports as current.
 * Much of the layout depends on activity state read at call time: dictionaryIndex (mode 4 asks the
 * name, mode 5 asks the translation), flags, isActive, isReady, isLoaded and applyOrientation,
 * plus settings held in Dimens.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrefen.ATrain5_1;
import com.torrefen.R;
import com.torrefen.SpinnerMDH;
import com.torrefen.view.TextViewPartShow;

import app.cardview.ForwardClickListener;
import app.cardview.ScaledCardView;
import app.clicks.ClickCallback;
import app.db.BatchWriter;
import app.dialogs.AppContext;
import app.dialogs.StudyHelper;
import app.dictionary.MultiTask;
import app.items.CardCache;
import app.items.IconSpinnerAdapter;
import app.model.CardDraft;
import app.model.CardImageSource;
import app.model.CardStat;
import app.model.Language;
import app.model.Word;
import app.task.BackgroundTask;
import app.text.StringUtils;
import app.ui.ActionClickListener;
import app.ui.AudioCallback;
import app.ui.OptionSelectListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Frame that keeps its child views in public fields and rebinds them for each card rather than
 * recreating them. The constructor only stores the activity and word. bindWord, applyColors and
 * updateExtraLinks dereference most view fields without null checks, so those fields must be
 * assigned before those methods run.
 */
public final class CardPageView extends FrameLayout {
    public Word currentCard; public final ATrain5_1 activity; public ArrayList shuffledPairs; public FrameLayout overlayFrame; public RelativeLayout mainLayout; public LinearLayout contentLayout; public RelativeLayout leftLayout; public LinearLayout questionLayout; public LinearLayout answerContainer; public TextViewPartShow questionPartShow, answerPartShow, examplePartShow; public TextView answerText, pronunciationText; public TextView pronunciationToggle; public LinearLayout pronunciationLayout; public TextView meaningTextOne, meaningTextTwo; public LinearLayout cardContainer, secondCardContainer; public ScrollView scrollView; public LinearLayout buttonRow; public LinearLayout settingsLayout, soundLayout, revealLayout, nextLayout; public LinearLayout youtubeLayout;
    public SpinnerMDH secondSpinner, spinner; public TextView showExamplesText, showTranslationText, examplesText, hideExamplesText; public LinearLayout extraLayout, firstHintLayout, secondHintLayout;
    /**
     * currentText is the answer text set by showAnswer and spoken by speakAnswer. retryCount
     * counts waits for a busy speaker. hasExamples records whether loadImages found images for the
     * card, and updateLayoutWeights uses it to size the image panel.
     */
    public String currentText; public int retryCount; public static final int DEFAULT_MODE = 0; public boolean hasExamples; public int unusedCount;
    public CardPageView(ATrain5_1 activity, Context context, Word word) { super(context); this.activity = activity; this.currentCard = word; }
    /**
     * Rebuilds the sound dropdown from the activity's per-dictionary voice settings. It stores
     * them in activity.flags as {question voiced, answer voiced}, which speakAnswer reads later.
     * Nothing happens when the page has no spinner.
     */
    public static void updateSoundSpinner(CardPageView cardPageView) {
        ATrain5_1 activity = cardPageView.activity;
        if (cardPageView.spinner != null) {
            // flagsAll is a one-element array, so the select listener and the posted FlagCheckTask
            // share one mutable value by reference.
            activity.flags = new boolean[]{activity.getAppComponent().getAppUtils().isSoundQuestionTrain(activity, activity.getDictionaryId(), activity.dictionaryIndex, true), activity.getAppComponent().getAppUtils().isSoundAnswerTrain(activity, activity.getDictionaryId(), activity.dictionaryIndex, true)}; final boolean[] flagsAll = {true};
            Drawable drawable = activity.getAppComponent().getAppUtils().getDrawableCompat(cardPageView.getContext(), R.drawable.ic_menu_sound); int soundOffIcon = AppUtils.getThemedDrawableId(R.drawable.ic_menu_sound_1); Drawable drawable2 = activity.getAppComponent().getAppUtils().getDrawableCompat(cardPageView.getContext(), R.drawable.ic_menu_settings_3);
            String[] labels = {activity.getString(R.string.question), activity.getString(R.string.answer), activity.getString(R.string.voice_settings)};
            // Each voiced side gets the sound drawable, and each silent side gets the themed "off"
            // icon id. The third entry always uses the settings drawable.
            IconSpinnerAdapter iconSpinnerAdapter = new IconSpinnerAdapter(activity, labels, new Object[]{activity.flags[0] ? drawable : Integer.valueOf(soundOffIcon), activity.flags[1] ? drawable : Integer.valueOf(soundOffIcon), drawable2}, activity.getAppComponent());
            iconSpinnerAdapter.backgroundColor = R.color.color_10;
            // The spinner is disabled and not clickable, so it does not open from its own touches.
            cardPageView.spinner.setAdapter(iconSpinnerAdapter); cardPageView.spinner.setClickable(false); cardPageView.spinner.setEnabled(false);
            cardPageView.spinner.itemSelectedListener = new OptionSelectListener(5, cardPageView, flagsAll);
            cardPageView.revealLayout.setOnClickListener(new TrainPanelListener(0, cardPageView));
            cardPageView.spinner.post(new FlagCheckTask(cardPageView, flagsAll, 2));
            boolean[] flags = activity.flags;
            // The sound icon shows which of question and answer are voiced
            if (flags[0] || flags[1]) {
                // Only the answer voiced gives sound_3, both voiced give the plain sound drawable,
                // and only the question voiced gives sound_2.
                if (!flags[0]) {
                    cardPageView.soundLayout.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.ic_menu_sound_3));
                } else if (flags[1]) {
                    View view = cardPageView.soundLayout;
                    view.setBackgroundDrawable(activity.getAppComponent().getAppUtils().getDrawableCompat(cardPageView.getContext(), R.drawable.ic_menu_sound));
                } else {
                    cardPageView.soundLayout.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.ic_menu_sound_2));
                }
            } else {
                cardPageView.soundLayout.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.ic_menu_sound_1));
            }
            // The sound button is faded in only when it is fully transparent, so repeated calls do
            // not restart the animation.
            if (cardPageView.soundLayout.getAlpha() == 0.0f) { cardPageView.soundLayout.animate().alpha(1.0f).setDuration(200L).start(); }
        }
    }
    /**
     * Limits a TextView to as many whole lines as fit in its height. It uses the measured height,
     * or the layout height when the view is not laid out yet. MATCH_PARENT and WRAP_CONTENT are
     * negative, so they are skipped. For example, a height of 200 with 10 padding at top and
     * bottom and a line height of 30 gives 180 / 30 = 6 max lines.
     */
    public static void fitMaxLines(TextView textView) {
        if (textView != null) {
            int height = textView.getHeight() > 0 ? textView.getHeight() : 0; if (height < 1) height = textView.getLayoutParams().height;
            if (height > 0 && textView.getLineHeight() > 0) {
                if (textView.getPaddingTop() > 0) height -= textView.getPaddingTop(); if (textView.getPaddingBottom() > 0) height -= textView.getPaddingBottom();
                // Integer division drops a partly visible last line. A result of 0 leaves maxLines
                // unchanged.
                int lineHeight = height / textView.getLineHeight(); if (lineHeight > 0) textView.setMaxLines(lineHeight);
            }
        }
    }
    public final String getExamplesText(boolean withTranslation) {
        ArrayList pairs = this.shuffledPairs; if (pairs != null && pairs.size() != 0) {
            // In mode 5 the sides of each pair are swapped
            int swapSides = this.activity.dictionaryIndex == 5 ? 1 : 0; StringBuilder builder = new StringBuilder();
            for (Object item : this.shuffledPairs) {
                String[] pair = (String[]) item;
                // Missing or null sides become "", so short or null arrays produce an empty line
                // part instead of failing.
                String first = (pair == null || pair.length <= 0 || pair[0] == null) ? "" : pair[0].trim(); String second = (pair == null || pair.length <= 1 || pair[1] == null) ? "" : pair[1].trim();
                if (swapSides != 0) { String temp = first; first = second; second = temp; }
                if (builder.length() > 0) builder.append("\n"); builder.append(first);
                if (withTranslation && second.length() > 0) { if (first.length() > 0) builder.append(" - "); builder.append(second); }
            }
            if (builder.length() > 0) { return builder.toString(); } return null;
        } else { return ""; }
    }
    /**
     * Reports whether any pair has non-blank text on the first side and on the second side, after
     * the same mode 5 swap that getExamplesText uses. The loop stops as soon as both are found.
     * With no pairs the result is {false, false}.
     */
    public final boolean[] getFilledSides() {
        ArrayList pairs = this.shuffledPairs; if (pairs != null && pairs.size() != 0) {
            int swapSides = this.activity.dictionaryIndex == 5 ? 1 : 0; boolean[] filled = {false, false};
            for (Object item : this.shuffledPairs) {
                String[] pair = (String[]) item;
                if (pair != null && pair.length != 0) {
                    // A null side stays null here, and the length checks below treat it as empty.
                    String first = (pair[0] != null ? pair[0].trim() : null); String second = (pair.length > 1 && pair[1] != null ? pair[1].trim() : null);
                    if (swapSides != 0) { String temp = second; second = first; first = temp; }
                    if (first != null && first.length() > 0) filled[0] = true; if (second != null && second.length() > 0) filled[1] = true;
                    if (filled[0] && filled[1]) break;
                }
            }
            return filled;
        } else { return new boolean[]{false, false}; }
    }
    /**
     * Scrolls the button row into view only when the examples text or the extra links panel is
     * visible. It returns whether a scroll was started.
     */
    public final boolean scrollToExamples() {
        TextView textView = this.examplesText;
        if (textView == null || textView.getVisibility() != View.VISIBLE) { LinearLayout view = this.extraLayout; if (view == null || view.getVisibility() != View.VISIBLE) return false; }
        activity.getAppComponent().getAppUtils().scrollToView(this.scrollView, this.buttonRow, new AudioCallback(7, this), true);
        return true;
    }
    public final boolean hasViews() {
        // True only when the question view, main layout and current card are all set, which is the
        // state bindWord and the layout methods rely on.
        return (this.questionPartShow == null || this.mainLayout == null || this.currentCard == null) ? false : true;
    }
    public final void fitAllMaxLines() {
        fitMaxLines(this.questionPartShow); fitMaxLines(this.answerPartShow); fitMaxLines(this.examplePartShow); fitMaxLines(this.answerText); fitMaxLines(this.pronunciationText);
    }
    /**
     * Empties both image strips. Every child must be a ScaledCardView, because the casts would
     * throw otherwise. Walking from the last index down keeps the remaining indices valid while
     * views are removed, and clearImage is called on each view before it is detached.
     */
    public final void clearImages() {
        LinearLayout linearLayout = this.cardContainer;
        if (linearLayout != null) {
            for (int index = this.cardContainer.getChildCount() - 1; index >= 0; index--) {
                ScaledCardView scaledCardView = (ScaledCardView) this.cardContainer.getChildAt(index);
                if (scaledCardView != null) { scaledCardView.clearImage(); this.cardContainer.removeView(scaledCardView); }
            }
            this.cardContainer.removeAllViews();
        }
        LinearLayout secondLayout = this.secondCardContainer;
        if (secondLayout != null) {
            for (int index = secondLayout.getChildCount() - 1; index >= 0; index--) {
                ScaledCardView secondCardView = (ScaledCardView) this.secondCardContainer.getChildAt(index);
                if (secondCardView != null) { secondCardView.clearImage(); this.secondCardContainer.removeView(secondCardView); }
            }
            this.secondCardContainer.removeAllViews();
        }
    }
    /**
     * Binds a new word to the page and resets it to the unanswered state. A null word is ignored.
     * The word is marked as trained in the meta table as soon as it is bound.
     */
    public final void bindWord(Word word) {
        String tagText; if (word == null) { return; } this.currentCard = word; this.activity.isFinished = word.closed; this.activity.getDatabase().getMetaTable().markTrained(word);
        // The link texts and their listeners are set only on pages that have the examples links.
        // The other pages skip the whole block.
        if (this.showExamplesText != null) {
            SpannableString showExamples = new SpannableString(getResources().getText(R.string.show_examples)); showExamples.setSpan(new UnderlineSpan(), 0, showExamples.length(), 0); this.showExamplesText.setText(showExamples); this.showExamplesText.setOnClickListener(new TrainPanelListener(9, this));
            SpannableString showTranslation = new SpannableString(getResources().getText(R.string.show_translation_of_examples)); showTranslation.setSpan(new UnderlineSpan(), 0, showTranslation.length(), 0); this.showTranslationText.setText(showTranslation); this.showTranslationText.setOnClickListener(new TrainPanelListener(10, this));
            SpannableString hideExamples = new SpannableString(getResources().getText(R.string.hide_examples)); hideExamples.setSpan(new UnderlineSpan(), 0, hideExamples.length(), 0); this.hideExamplesText.setText(hideExamples); this.hideExamplesText.setOnClickListener(new TrainPanelListener(1, this));
            SpannableString pronunciationLabel = new SpannableString(getResources().getText(R.string.show_pronunciation_examples)); pronunciationLabel.setSpan(new UnderlineSpan(), 0, pronunciationLabel.length(), 0); this.pronunciationToggle.setText(pronunciationLabel); this.pronunciationLayout.setOnClickListener(new WordSectionClickListener(this, word, 0));
            SpannableString meaningOne = new SpannableString(getResources().getText(R.string.the_meaning_of_the_word_1)); meaningOne.setSpan(new UnderlineSpan(), 0, meaningOne.length(), 0); this.meaningTextOne.setText(meaningOne); this.meaningTextOne.setOnClickListener(new WordSectionClickListener(this, word, 1));
            SpannableString meaningTwo = new SpannableString(getResources().getText(R.string.the_meaning_of_the_word_2)); meaningTwo.setSpan(new UnderlineSpan(), 0, meaningTwo.length(), 0); this.meaningTextTwo.setText(meaningTwo); this.meaningTextTwo.setOnClickListener(new WordSectionClickListener(this, word, 2));
        }
        // The text views are reset and the weights recomputed before the line limits are fitted.
        // The content is made fully transparent here, and a DelayedTask is posted 200 ms later.
        this.examplePartShow.reset(); this.questionPartShow.reset(); this.answerPartShow.reset(); updateLayoutWeights(); updateTextWeights(); fitAllMaxLines(); this.contentLayout.clearAnimation(); this.contentLayout.setAlpha(0.0f); new Handler().postDelayed(new DelayedTask(1, this), 200L);
        if (this.activity.isActive) {
            // The count list is loaded from the database once per dictionary and cached on the
            // activity as pendingList for later cards.
            StudyHelper studyHelper = this.activity.getAppComponent().getStudyHelper(); String[] tagNames = word.getTagIds(); ATrain5_1 aTrain5_1 = this.activity; if (aTrain5_1.pendingList == null) aTrain5_1.pendingList = aTrain5_1.getDatabase().getCountTable().getByDictionary(this.activity.getDictionaryId());
            tagText = studyHelper.tagsToString(tagNames, this.activity.pendingList);
        } else { tagText = null; }
        this.examplePartShow.showText(tagText, false); int mode = this.activity.dictionaryIndex;
        // Mode 4 asks the word's name, and mode 5 asks its translations. Other modes leave the
        // question and answer texts as they were after reset.
        if (mode != 4) {
            if (mode == 5) {
                String translation = this.currentCard.translation; if (translation != null && translation.length() > 0) { translation = this.activity.getAppComponent().getAppUtils().joinHashSeparated(this.currentCard.translation, Dimens.shuffleTranslations); }
                String secondTranslation = null; if (Dimens.showSecondTranslation) { secondTranslation = this.currentCard.translationAddition; if (secondTranslation != null && secondTranslation.length() > 0) { secondTranslation = this.activity.getAppComponent().getAppUtils().joinHashSeparated(this.currentCard.translationAddition, Dimens.shuffleTranslations); } }
                this.questionPartShow.showText(translation, false);
                this.answerPartShow.setVisibility(View.VISIBLE);
                this.answerPartShow.showText(secondTranslation, false);
            }
        } else {
            // The transcription appears only when the setting is on and the activity is ready. It
            // is wrapped in brackets, so "ran" becomes "[ran]". Without it, answerPartShow becomes
            // INVISIBLE and keeps its space.
            this.questionPartShow.showText(this.currentCard.name, false); String transcriptionText = null; if (Dimens.showTranscription) { if (this.activity.isReady) { String transcription = this.activity.getAppComponent().getAppUtils().getTrimmedText(this.currentCard.transcription); if (transcription != null) transcriptionText = StringUtils.concat("[", transcription, "]"); } }
            this.answerPartShow.setVisibility(transcriptionText != null ? View.VISIBLE : View.INVISIBLE); this.answerPartShow.showText(transcriptionText, false);
        }
        // Pairs from the previous card are dropped even when the extra-word setting is off. The
        // helpers that read them then see no examples.
        this.shuffledPairs = null;
        if (Dimens.showExtraWord) {
            String examplesOne = this.activity.getAppComponent().getAppUtils().getTrimmedText(this.currentCard.example);
            String examplesTwo = this.activity.getAppComponent().getAppUtils().getTrimmedText(this.currentCard.exampleTranslation);
            // The example and its translation are each split on "#". Index i of one list is
            // matched with index i of the other.
            List firstList = (examplesOne != null) ? this.activity.getAppComponent().getAppUtils().splitTrimmed(examplesOne, "#") : null; List secondList = (examplesTwo != null) ? this.activity.getAppComponent().getAppUtils().splitTrimmed(examplesTwo, "#") : null;
            if ((firstList != null && firstList.size() > 0) || (secondList != null && secondList.size() > 0)) {
                this.shuffledPairs = new ArrayList(); int size = (firstList != null ? firstList.size() : 0);
                if (secondList != null) { size = Math.max(size, secondList.size()); }
                // Each pair holds the examplesOne entry first and the examplesTwo entry second.
                // The shorter list leaves null in its slot, so the count follows the longer list.
                // For example, 3 entries in examplesOne and 1 in examplesTwo give 3 pairs, two of
                // them with a null second side.
                for (int index = 0; index < size; index++) { this.shuffledPairs.add(new String[]{(firstList != null && firstList.size() > index) ? (String) firstList.get(index) : null, (secondList != null && secondList.size() > index) ? (String) secondList.get(index) : null}); }
                // The shuffle is seeded with the current time, so the same card can list its
                // examples in a different order each time it is bound.
                Collections.shuffle(this.shuffledPairs, new Random(System.nanoTime()));
            }
        }
        boolean[] filledSides = getFilledSides();
        if (this.scrollView != null || this.showExamplesText != null) {
            if (this.scrollView != null) { this.scrollView.setVisibility(View.INVISIBLE); }
            // The button row stays visible when either side has examples or the dictionary's
            // language is supported by resultSlots. Otherwise it is INVISIBLE and keeps its space.
            boolean showRow = (filledSides[0] || filledSides[1] || this.activity.resultSlots.isLanguageSupported(this.activity.dictionaryId));
            // The translation link, examples and extra links start hidden for each card.
            this.buttonRow.setVisibility(showRow ? View.VISIBLE : View.INVISIBLE); this.showTranslationText.setVisibility(View.GONE); this.examplesText.setVisibility(View.GONE); updateExtraLinks(false);
        }
        // The answer line stays hidden until showAnswer. The next button and auto-advance are
        // rearmed for each card.
        this.pronunciationText.setVisibility(View.INVISIBLE); this.nextLayout.setOnClickListener(new TrainPanelListener(2, this)); this.activity.startAutoAdvance();
    }
    /**
     * Fills the image strip for the current card. It returns early when the containers, the image
     * setting or the card are missing, and runs only when the activity is loaded and the currently
     * visible strip is empty. That way a second call for the same card does not add the images
     * again.
     */
    public final void loadImages() {
        if (this.cardContainer == null || this.secondCardContainer == null || !Dimens.showImages || this.currentCard == null) return;
        ATrain5_1 aTrain5_1 = this.activity; if (aTrain5_1.isLoaded) {
            ViewGroup visibleContainer = (this.cardContainer.getVisibility() == View.VISIBLE) ? this.cardContainer : this.secondCardContainer;
            if (visibleContainer != null && visibleContainer.getChildCount() <= 0) {
                ArrayList images = aTrain5_1.getDatabase().getStreamTable().getByWordId(this.currentCard.id);
                // The result is kept in hasExamples, so later updateLayoutWeights calls size the
                // panel the same way.
                boolean hasImages = images != null && images.size() > 0; this.hasExamples = hasImages; updateImagePanel(hasImages);
                if (this.secondCardContainer != null) {
                    clearImages(); this.secondCardContainer.removeAllViews(); this.cardContainer.removeAllViews(); this.cardContainer.setVisibility(View.GONE); this.overlayFrame.setVisibility(View.GONE);
                    if (images != null && images.size() > 0) {
                        int itemSize;
                        if (!this.activity.applyOrientation(false) && !(this.leftLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                            // Item size follows the panel weights, kept between the minimum and three units
                            float weighted = ((((LinearLayout.LayoutParams) this.questionLayout.getLayoutParams()).weight * ((LinearLayout.LayoutParams) this.leftLayout.getLayoutParams()).weight) * Dimens.screenWidth) - Dimens.padding;
                            float atLeast = weighted > Dimens.minImageSize ? weighted : Dimens.minImageSize;
                            float upperLimit = Dimens.unitSize * 3;
                            itemSize = (int) (atLeast < upperLimit ? atLeast : upperLimit);
                        } else {
                            RelativeLayout leftPanel = this.leftLayout;
                            if (leftPanel == null) { itemSize = 0; } else {
                                int width = leftPanel.getLayoutParams().width;
                                // A left panel width below 1 (unset or a negative layout constant)
                                // is replaced by the measured width and written back to its layout
                                // params. The item size is one fifth of the screen less a small
                                // margin, for example 1080 / 5 - 8 = 208.
                                if (width < 1) width = this.leftLayout.getWidth(); this.leftLayout.getLayoutParams().width = width;
                                itemSize = (int) (Dimens.screenWidth / 5.0) - Dimens.marginSmall;
                            }
                        }
                        // The row width is used below to pick a strip. For example, 4 items of 169
                        // with an images margin of 10 give 666, which fits a 1080 screen, so the
                        // first strip is used.
                        int totalWidth = (images.size() * itemSize) - Dimens.marginImages;
                        ViewGroup targetContainer;
                        // In the applyOrientation layout a single image goes in the first strip
                        // and two or more go in the second. Otherwise the first strip is used only
                        // when the whole row fits within the screen width less the margin.
                        if (this.activity.applyOrientation(false)) {
                            if (images.size() < 2) { targetContainer = this.cardContainer; } else { targetContainer = this.secondCardContainer; }
                        } else { targetContainer = (totalWidth <= Dimens.screenWidth - Dimens.marginImages) ? this.cardContainer : this.secondCardContainer; }
                        Collections.shuffle(images, new Random(System.nanoTime()));
                        for (Object obj : images) {
                            CardImageSource image = (CardImageSource) obj;
                            ScaledCardView scaledCardView = new ScaledCardView(this.activity, this.activity.getAppComponent(), image, itemSize);
                            targetContainer.addView(scaledCardView, itemSize, itemSize); scaledCardView.setOnClickListener(new ClickCallback(12, this, image));
                        }
                        // Only the chosen strip is made visible. The second strip is shown through
                        // overlayFrame.
                        if (targetContainer == this.cardContainer) { this.cardContainer.setVisibility(View.VISIBLE); return; }
                        this.overlayFrame.setVisibility(View.VISIBLE); images.clear(); return;
                    }
                    // With no images in the applyOrientation layout, the content loses its start
                    // padding.
                    if (this.activity.applyOrientation(false)) { this.activity.getAppComponent().getAppUtils(); LinearLayout content = this.contentLayout; int paddingTop = content.getPaddingTop(); int paddingRight = this.contentLayout.getPaddingRight(); int paddingBottom = this.contentLayout.getPaddingBottom(); content.setPaddingRelative(0, paddingTop, paddingRight, paddingBottom); }
                }
            }
        }
    }
    /**
     * Sizes and shows the left image panel, but only in the applyOrientation layout. With images
     * available it is visible at one fifth of the screen width. Otherwise it is INVISIBLE at
     * imagesPanelWidth. For example, 1080 / 5 = 216 against a panel width of 150 gives 216,
     * because the larger of the two values is always applied.
     */
    public final void updateImagePanel(boolean hasImages) {
        ATrain5_1 aTrain5_1 = this.activity; if (!aTrain5_1.applyOrientation(false)) return;
        int panelWidth = (int) (Dimens.screenWidth / 5.0); int visibility = 0;
        if (!aTrain5_1.isLoaded || !Dimens.showImages || !hasImages) {
            panelWidth = Dimens.imagesPanelWidth; visibility = 4;
        }
        int max = Math.max(panelWidth, Dimens.imagesPanelWidth); this.leftLayout.setVisibility(visibility); this.leftLayout.getLayoutParams().width = max;
    }
    /**
     * Divides the width between the main and left panels when the left panel sits in a
     * LinearLayout outside the applyOrientation layout. Before loading the main panel takes
     * everything (1 and 0). After loading the split is 0.65 and 0.35. Any other layout uses
     * updateImagePanel.
     */
    public final void updateLayoutWeights() {
        if (this.mainLayout != null && this.leftLayout != null) {
            if (!this.activity.applyOrientation(false) && !(this.leftLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                float mainWeight, leftWeight; ATrain5_1 aTrain5_1 = this.activity; if (!aTrain5_1.isLoaded) { mainWeight = 1.0f; leftWeight = 0.0f; } else { mainWeight = 0.65f; leftWeight = 0.35f; }
                ((LinearLayout.LayoutParams) this.mainLayout.getLayoutParams()).weight = mainWeight; ((LinearLayout.LayoutParams) this.leftLayout.getLayoutParams()).weight = leftWeight; return;
            }
            updateImagePanel(this.hasExamples);
        }
    }
    /**
     * Gives vertical weights to the question, answer and example lines, and the three always sum
     * to 1. The answer line counts as shown in mode 5 or when the activity is ready. The examples
     * take 0.275 when the activity is active.
     */
    public final void updateTextWeights() {
        if (this.questionPartShow != null && this.answerPartShow != null && this.examplePartShow != null) {
            ATrain5_1 aTrain5_1 = this.activity; int showsAnswerLine; if (aTrain5_1.dictionaryIndex != 5 && !aTrain5_1.isReady) { showsAnswerLine = 0; } else { showsAnswerLine = 1; }
            int questionGravity = Gravity.CENTER; float answerWeight = 0.0f; float questionWeight; int answerGravity; float exampleWeight;
            // With no answer line and no examples the question fills the card and is centred.
            // Every other case anchors the question to the bottom so it sits above the lines
            // beneath it.
            if (showsAnswerLine == 0 && !aTrain5_1.isActive) { questionWeight = 1.0f; answerGravity = Gravity.CENTER; exampleWeight = 0.0f; } else {
                exampleWeight = 0.275f;
                // The cases give: no answer line but examples, 0.725 / 0 / 0.275. Both shown, 0.45
                // / 0.275 / 0.275. Answer only, 0.725 / 0.275 / 0, with the answer anchored to the
                // top.
                if (showsAnswerLine == 0) { answerGravity = Gravity.CENTER; questionWeight = 0.725f; } else if (aTrain5_1.isActive) { questionWeight = 0.45f; answerGravity = Gravity.CENTER; answerWeight = 0.275f; } else { exampleWeight = 0.0f; answerWeight = 0.275f; answerGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; questionWeight = 0.725f; }
                questionGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            this.questionPartShow.setGravity(questionGravity); this.answerPartShow.setGravity(answerGravity); this.examplePartShow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL); ((LinearLayout.LayoutParams) this.questionPartShow.getLayoutParams()).weight = questionWeight; ((LinearLayout.LayoutParams) this.answerPartShow.getLayoutParams()).weight = answerWeight; ((LinearLayout.LayoutParams) this.examplePartShow.getLayoutParams()).weight = exampleWeight;
        }
    }
    /**
     * Applies the themed colours and backgrounds to the page's views. A missing scrollView skips
     * everything, and once it is set every other view used here must be set too.
     */
    public final void applyColors() {
        if (this.scrollView == null) return; this.scrollView.setBackgroundColor(AppUtils.getThemedColorValue(getContext(), R.color.color_10)); View view = this.settingsLayout;
        ATrain5_1 aTrain5_1 = this.activity;
        view.setBackgroundDrawable(aTrain5_1.getAppComponent().getAppUtils().getDrawableCompat(getContext(), R.drawable.ic_menu_settings_1)); this.questionLayout.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.s_white_1_tab)); this.youtubeLayout.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.youtube)); this.extraLayout.setBackgroundColor(AppUtils.getThemedColorValue(getContext(), R.color.color_3)); this.secondSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background)); this.spinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
        this.showExamplesText.setTextColor(AppUtils.getThemedColorValue(getContext(), R.color.link)); this.showTranslationText.setTextColor(AppUtils.getThemedColorValue(getContext(), R.color.link)); this.examplesText.setTextColor(AppUtils.getThemedColorValue(getContext(), R.color.color_1)); this.hideExamplesText.setTextColor(AppUtils.getThemedColorValue(getContext(), R.color.color_2));
        this.questionPartShow.setTextColor(AppUtils.getThemedColorValue(getContext(), R.color.color_1)); this.answerPartShow.setTextColor(AppUtils.getThemedColorValue(getContext(), R.color.color_2)); this.examplePartShow.setTextColor(AppUtils.getThemedColorValue(getContext(), R.color.color_26)); this.pronunciationText.setTextColor(AppUtils.getThemedColorValue(getContext(), R.color.color_2)); this.pronunciationToggle.setTextColor(AppUtils.getThemedColorValue(getContext(), R.color.link)); this.meaningTextOne.setTextColor(AppUtils.getThemedColorValue(getContext(), R.color.link)); this.meaningTextTwo.setTextColor(AppUtils.getThemedColorValue(getContext(), R.color.link));
        aTrain5_1.getAppComponent().getAppUtils().setTextSizeIfPositive(this.pronunciationToggle, 15); this.meaningTextOne.setTextSize(15.0f); this.meaningTextTwo.setTextSize(15.0f);
    }
    /**
     * Switches the answer line between the hint style (color_21, size 18) and the answer style
     * (color_1, size 22).
     */
    public final void styleAnswerText(boolean hint) {
        if (this.answerText == null) return; this.answerText.setTextColor(AppUtils.getThemedColorValue(getContext(), hint ? R.color.color_21 : R.color.color_1)); AppUtils viewUtils = this.activity.getAppComponent().getAppUtils(); TextView textView = this.answerText; int textSize = 18; if (!hint) textSize = 22; viewUtils.setTextSizeIfPositive(textView, textSize);
    }
    /**
     * Shows the "tap to show the answer" prompt in the answer line and hides the pronunciation
     * line beneath it.
     */
    public final void showAnswerHint() {
        if (this.answerText != null) { styleAnswerText(true); this.answerText.setText(this.activity.getString(R.string.click_to_show_the_answer)); }
        TextView textView = this.pronunciationText; if (textView != null) { textView.setVisibility(View.INVISIBLE); }
    }
    /**
     * Shows or hides the pronunciation link and the two hint links under the examples. Each hint
     * link appears only when its stat for the language is missing or has status 1, and the
     * language is in that hint's set. The extra panel is shown when any of the three links is.
     */
    public final void updateExtraLinks(boolean show) {
        int hidden = 8, firstKey = 3, secondKey = 4; if (show) {
            ATrain5_1 aTrain5_1 = this.activity; boolean hasSlot = aTrain5_1.resultSlots.isLanguageSupported(aTrain5_1.dictionaryId);
            this.pronunciationLayout.setVisibility(hasSlot ? View.VISIBLE : View.GONE);
            // The stats are looked up by the lower-cased language code, with keys 3 and 4 standing
            // for the first and second hint.
            Language language = this.activity.dictionaryId.getLanguage(this.activity.getAppComponent()); String lowerCase = language.code.toLowerCase(); BatchWriter batchWriter = this.activity.getDatabase().getBooleanTable();
            Object[] keys = new Object[]{firstKey, secondKey}; ArrayList keyList = new ArrayList(2);
            for (int index = 0; index < 2; index++) { Object key = keys[index]; Objects.requireNonNull(key); keyList.add(key); }
            Map stats = batchWriter.getStats(lowerCase, Collections.unmodifiableList(keyList));
            CardStat firstStat = (CardStat) stats.get(firstKey); CardStat secondStat = (CardStat) stats.get(secondKey);
            boolean showFirst = (firstStat == null || firstStat.status == 1) && LanguageSets.languageSet.contains(language);
            boolean showSecond = (secondStat == null || secondStat.status == 1) && LanguageSets.otherLanguageSet.contains(language);
            boolean showExtra = hasSlot || showFirst || showSecond;
            // hidden starts as GONE (8) and becomes VISIBLE (0) only for the second hint when it
            // is allowed.
            this.extraLayout.setVisibility(showExtra ? View.VISIBLE : View.GONE); this.firstHintLayout.setVisibility(showFirst ? View.VISIBLE : View.GONE); LinearLayout linearLayout = this.secondHintLayout; if (showSecond) hidden = 0; linearLayout.setVisibility(hidden);
        } else {
            this.pronunciationLayout.setVisibility(View.GONE); this.extraLayout.setVisibility(View.GONE); this.firstHintLayout.setVisibility(View.GONE); this.secondHintLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Reveals the answer for the current card. It stops the timer, fills the answer lines, records
     * a progress entry once per card and then voices the answer. Nothing happens without a card.
     */
    public final void showAnswer() {
        if (this.currentCard == null) return;
        // currentText is cleared first, so in modes other than 4 and 5 speakAnswer finds no text
        // and goes straight to its callback.
        ATrain5_1 aTrain5_1 = this.activity; aTrain5_1.cancelTimer(); aTrain5_1.timerValue = 0; ATrain5_1.animateProgress(aTrain5_1.stepProgress, aTrain5_1.stepLimit); this.currentText = null; styleAnswerText(false);
        // Both answer lines start transparent and fade in together further down.
        View answerView = this.answerText; if (answerView != null) { answerView.setAlpha(0.0f); }
        View pronunciationView = this.pronunciationText; if (pronunciationView != null) { pronunciationView.setAlpha(0.0f); }
        int mode = aTrain5_1.dictionaryIndex; String secondText = null;
        if (mode == 4) {
            // In mode 4 the answer is the translation and the second line holds the extra
            // translation. The second line is made visible only when that text is non-empty.
            String translation = this.currentCard.translation; if (translation != null && translation.length() > 0) translation = aTrain5_1.getAppComponent().getAppUtils().joinHashSeparated(this.currentCard.translation, Dimens.shuffleTranslations);
            if (Dimens.showSecondTranslation) { secondText = this.currentCard.translationAddition; if (secondText != null && secondText.length() > 0) secondText = aTrain5_1.getAppComponent().getAppUtils().joinHashSeparated(this.currentCard.translationAddition, Dimens.shuffleTranslations); }
            this.currentText = translation; TextView answerTextView = this.answerText; if (answerTextView != null) { answerTextView.setText(translation); }
            if (secondText != null && secondText.length() > 0) { TextView shownView = this.pronunciationText; if (shownView != null) { shownView.setVisibility(View.VISIBLE); } }
            TextView secondTextView = this.pronunciationText; if (secondTextView != null) { secondTextView.setText(secondText); }
        } else if (mode == 5) {
            // In mode 5 the answer is the name and the second line holds the bracketed
            // transcription. The line is INVISIBLE when there is no transcription.
            this.currentText = this.currentCard.name; TextView answerTextView = this.answerText; if (answerTextView != null) { answerTextView.setText(this.currentCard.name); }
            String transcription = aTrain5_1.getAppComponent().getAppUtils().getTrimmedText(this.currentCard.transcription);
            TextView transcriptionView = this.pronunciationText; if (transcription != null) { secondText = StringUtils.concat("[", transcription, "]"); }
            if (transcriptionView != null) { transcriptionView.setText(secondText); }
            TextView visibilityView = this.pronunciationText; if (visibilityView != null) { visibilityView.setVisibility(transcription != null ? View.VISIBLE : View.INVISIBLE); }
        }
        // The 150 ms fade runs only when both lines exist. Otherwise they stay at alpha 0.
        View fadeView = this.answerText; if (fadeView != null && this.pronunciationText != null) { fadeView.animate().alpha(1.0f).setDuration(150L).start(); this.pronunciationText.animate().alpha(1.0f).setDuration(150L).start(); }
        fitAllMaxLines(); AppContext appContext = aTrain5_1.getAppComponent(); if (appContext.appUtils == null) { appContext.appUtils = new AppUtils(appContext); }
        // A card already listed in the activity's progressEntries by word id is not written again.
        // Null entries are skipped.
        long cardId = this.currentCard.id; ArrayList entries = aTrain5_1.progressEntries; boolean alreadyStored = false;
        if (entries != null) {
            for (int index = 0; index < entries.size(); index++) {
                if (entries.get(index) == null || ((CardCache) entries.get(index)).wordId != cardId) continue; alreadyStored = true; break;
            }
        }
        // Records the card once when it is not yet among the progress entries
        if (!alreadyStored) {
            // The new draft is written through runInDatabase in a BackgroundTask, not on this
            // call's thread.
            CardDraft cardDraft = new CardDraft(); cardDraft.date = org.apache.xmlbeans.impl.values.a_2.i(); cardDraft.dictionaryId = aTrain5_1.getDictionaryId(); cardDraft.isNew = true; cardDraft.mode = aTrain5_1.dictionaryIndex; cardDraft.wordId = this.currentCard.id; aTrain5_1.getDatabase().runInDatabase(new BackgroundTask(9, this, cardDraft));
        }
        // The answer is voiced only if answer sound is on, and the TrainTimerClickListener is
        // called once speaking is done or skipped.
        speakAnswer(false, new TrainTimerClickListener(0, this));
    }
    /**
     * Voices the current page's answer text when answer sound is on or force is set. In every path
     * that does not speak, onClickListener is called directly with a null view, so listeners must
     * accept null. It also calls the listener right away when this page's card is no longer the
     * current one.
     */
    public final void speakAnswer(boolean force, View.OnClickListener onClickListener) {
        ATrain5_1 aTrain5_1 = this.activity; if (aTrain5_1.flags[1] || force) {
            CardPageView currentPage = aTrain5_1.getCurrentFragment();
            if (currentPage == null || currentPage.currentCard == null || currentPage.currentCard.id != this.currentCard.id) {
                if (onClickListener != null) { onClickListener.onClick(null); }
            } else {
                // Waits up to five times while the speaker is busy
                int attempt = this.retryCount; this.retryCount = attempt + 1;
                if (attempt < 5 && aTrain5_1.getAppComponent().getSpeaker(aTrain5_1).isSpeaking() && !force) { new Handler().postDelayed(new DelayedTask2(this, force, onClickListener), 1000L);
                } else {
                    // The counter is reset before speaking so the next answer starts with a fresh
                    // set of waits. The text comes from the current page, which the check above
                    // has matched to this card.
                    this.retryCount = 0; String text = currentPage.currentText;
                    if (text != null) {
                        text = aTrain5_1.getAppComponent().getAppUtils().getTrimmedText(text);
                    }
                    // Blank text also goes straight to the listener. Otherwise the text is passed
                    // to a MultiTask, with the listener wrapped in a ForwardClickListener.
                    if (text == null || text.length() == 0) { if (onClickListener != null) { onClickListener.onClick(null); }
                    } else { new MultiTask(new ActionClickListener(5, this, text), new ForwardClickListener(onClickListener, 2)).execute(new String[0]); }
                }
            }
        } else if (onClickListener != null) { onClickListener.onClick(null); }
    }
    /**
     * Formats the card as "(id, name: name)", for example "(42, name: apple)". currentCard must be
     * set, because this throws otherwise.
     */
    @Override
    public final String toString() { return StringUtils.concat(new StringBuilder("(").append(this.currentCard.id).append(", name: "), this.currentCard.name, ")"); }
}
