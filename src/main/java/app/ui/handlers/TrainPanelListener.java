/*
 * A click listener for the card page of the ATrain5_1 training screen uses an action code to pick
 * what each tapped control does. Its branches open the page spinner, scroll to examples, build and
 * open a settings menu, check a typed answer, reveal or speak the answer, toggle the test timer,
 * and expand or collapse the example and translation area. Most branches pause the test first
 * through the activity, and they share the page's height field unusedCount: the default branch
 * records the translation view's height before shrinking it, and action 9 restores it. The
 * settings menu in action 2 is rebuilt on every click from the current preferences, so its icons
 * and item positions reflect the state at that moment.
 */
package app.ui.handlers;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import app.items.IconSpinnerAdapter;
import app.model.Language;
import app.ui.ViewToggleRunnable;
import app.util.AppUtils;

import com.torrefen.ATrain5_1;
import com.torrefen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The action code picks the branch, and the page provides the views, the current card and the
 * owning activity.
 */
public final class TrainPanelListener implements View.OnClickListener {
    public final int action;
    public final CardPageView panel;

    public TrainPanelListener(int action, CardPageView panel) {
        this.action = action;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        int which = this.action;
        CardPageView page = this.panel;
        switch (which) {
            case 0:
                {
                    page.spinner.performClick();
                    return;
                }
            case 1:
                {
                    page.scrollToExamples();
                    return;
                }
            case 2:
                {
                    CardPageView owner = page;
                    // The three display flags are read again on every opening, so the icons built
                    // below match the current settings.
                    ATrain5_1 train = owner.activity;

                    /* isLoaded: whether images are shown in training */
                    train.isLoaded = train.getAppComponent().getAppUtils()
                            .isShowImagesInTrain(train, train.getDictionaryId(), train.dictionaryIndex, true);

                    /* isReady: whether the transcription is shown in training */
                    train.isReady = train.getAppComponent().getAppUtils()
                            .isSubtitleVisible(train, train.getDictionaryId(), train.dictionaryIndex,
                                    train.dictionaryIndex == 4);

                    /* isActive: whether tags are shown in training */
                    train.isActive = train.getAppComponent().getAppUtils()
                            .isTitleVisible(train, train.getDictionaryId(), train.dictionaryIndex);

                    /* Shared between the selection listener and the posted task */
                    boolean[] inSelection = {true};

                    /* Resolve the dictionary language, falling back to English */
                    Language helper2 = train.helper;
                    // The language is looked up only once and then cached on train.helper.
                    if (helper2 == null) {
                        helper2 = train.dictionaryId.getLanguage(train.getAppComponent());
                    }
                    train.helper = helper2;
                    // Only the local copy falls back to ENGLISH. train.helper stays null after a
                    // failed lookup, so the next opening tries the lookup again.
                    helper2 = helper2 == null ? Language.ENGLISH : helper2;

                    /* Label for the time limit in the dictionary language */
                    int languageId = helper2.id;
                    // The seconds word is formatted in the dictionary language for the current
                    // stepLimit and used in the timer item's label.
                    String timeLabel = train.getAppComponent().getAppUtils().formatSecondsWord(train, train.stepLimit, languageId);

                    /* Build menu items and their associated icons based on current state */
                    List<String> items = new ArrayList<>();
                    // This list runs parallel to items: entry i is the icon for label i. It holds
                    // Drawables as well as int resource ids.
                    List<Object> secondSpinnerItems = new ArrayList<>();

                    Drawable editWordIcon = train.getAppComponent().getAppUtils().getDrawableCompat(owner.getContext(), R.drawable.ic_menu_pencil_1);
                    Drawable checkboxSelected = train.getAppComponent().getAppUtils().getDrawableCompat(owner.getContext(), R.drawable.ic_menu_checkbox_4);
                    Drawable checkboxSelected2 = train.getAppComponent().getAppUtils().getDrawableCompat(owner.getContext(), R.drawable.ic_menu_checkbox_6);
                    Drawable stopwatchIconDrawable = train.getAppComponent().getAppUtils().getDrawableCompat(owner.getContext(), R.drawable.ic_menu_stopwatch);
                    Drawable nightModeIcon = train.getAppComponent().getAppUtils().getTintedDrawable(R.drawable.ic_menu_moon,
                            Dimens.nightMode ? R.color.white1 : R.color.image2, owner.getContext());
                    // These two are resource ids, not Drawables, and they are put straight into
                    // secondSpinnerItems.
                    int imageChecked = AppUtils.toNightDrawable(R.drawable.ic_menu_checkbox_5);
                    int imageUnchecked = AppUtils.toNightDrawable(R.drawable.ic_menu_checkbox_3);
                    Drawable transcriptionOption = train.getAppComponent().getAppUtils().getTintedDrawable(R.drawable.ic_menu_dze_1,
                            train.isReady
                                    ? AppUtils.getThemedColorId(R.color.color_7)
                                    : AppUtils.getThemedColorId(R.color.color_21), owner.getContext());
                    Drawable themesOption = train.getAppComponent().getAppUtils().getTintedDrawable(R.drawable.sh_hash,
                            train.isActive
                                    ? AppUtils.getThemedColorId(R.color.color_7)
                                    : AppUtils.getThemedColorId(R.color.color_21), train);

                    /* Collect menu entries: edit, learned toggle, timer summary */
                    items.add(train.getString(R.string.edit_word));
                    secondSpinnerItems.add(editWordIcon);

                    items.add(train.getString(R.string.learned2));
                    // The icon of the learned item depends on train.isFinished.
                    secondSpinnerItems.add(!train.isFinished ? imageChecked : checkboxSelected2);

                    // The timer item's label is the formatted stepLimit followed by the seconds
                    // word, for example "30 " plus the label.
                    items.add(train.getAppComponent().getAppUtils().formatInteger(train.stepLimit) + " " + timeLabel);
                    secondSpinnerItems.add(stopwatchIconDrawable);

                    /* Optionally add image/transcription settings; track item positions */
                    int positionImageShowing = -1;
                    int positionSubtitleShowing = -1;
                    int positionTitleShowing = -1;
                    // Counting starts at 3 because edit, learned and timer always fill indexes 0
                    // to 2. A variable is left at -1 when its item is absent.
                    int position = 3;

                    // Each optional item takes the next free index. With images shown and
                    // dictionaryIndex not 4, images gets 3, tags gets 4 and night mode gets 5.
                    if (Dimens.showImages) {
                        items.add(train.getString(R.string.show_images));
                        secondSpinnerItems.add(!train.isLoaded ? imageUnchecked : checkboxSelected);
                        positionImageShowing = position++;
                    }

                    // The transcription item appears only for dictionaryIndex 4, the same case
                    // used as the default when isReady was computed.
                    if (Dimens.showTranscription && train.dictionaryIndex == 4) {
                        items.add(train.getString(R.string.show_transcription_in_training));
                        secondSpinnerItems.add(transcriptionOption);
                        positionSubtitleShowing = position++;
                    }

                    items.add(train.getString(R.string.show_tags));
                    secondSpinnerItems.add(themesOption);
                    // After the increment, position holds the index of the night-mode item, which
                    // is always the last entry.
                    positionTitleShowing = position++;

                    items.add(train.getString(R.string.night_mode));
                    secondSpinnerItems.add(nightModeIcon);

                    IconSpinnerAdapter spinnerAdapter = new IconSpinnerAdapter(train, items.toArray(new String[items.size()]), secondSpinnerItems.toArray(), train.getAppComponent());
                    spinnerAdapter.backgroundColor = R.color.color_10;
                    spinnerAdapter.paddingStart = Dimens.spacingSmall;
                    spinnerAdapter.paddingEnd = Dimens.spacingLarge;
                    // Index 2 is the timer entry, and clicks on the adapter's items go to
                    // TrainTimerClickListener with action 1.
                    spinnerAdapter.selectedPosition = 2;
                    spinnerAdapter.clickHandler = new TrainTimerClickListener(1, owner);

                    owner.secondSpinner.setAdapter(spinnerAdapter);
                    // The spinner is made non-clickable and disabled before its selection listener
                    // and posted task are attached.
                    owner.secondSpinner.setClickable(false);
                    owner.secondSpinner.setEnabled(false);

                    /* positionTitleShowing is the tags item, position is the night mode item */
                    owner.secondSpinner.itemSelectedListener = new TrainSpinnerListener(
                            owner, inSelection, positionImageShowing, position, positionSubtitleShowing, positionTitleShowing);
                    // View.post queues the task, so it runs only after this onClick has returned,
                    // which is after the performClick below.
                    owner.secondSpinner.post(new FlagCheckTask(owner, inSelection, 1));
                    // The test is paused while the menu is open.
                    train.pauseTest(owner.buttonRow);

                    owner.secondSpinner.performClick();
                    return;
                }
            case 3:
                {
                    // The check runs only when the activity has a dictionaryId, and otherwise the
                    // tap does nothing.
                    String answerText = page.questionPartShow.getText().toString();
                    ATrain5_1 train = page.activity;
                    if (train.dictionaryId != null) {
                        train.getTestSession().checkAnswer(answerText, page.currentCard, train.getDatabase());
                    }
                    return;
                }
            case 4:
                {
                    CardPageView owner = page;
                    // The answer counts as visible unless its text is null or equals the
                    // placeholder string, compared ignoring case. The first tap reveals the
                    // answer, and later taps speak it.
                    boolean isAnswerVisible = owner.answerText != null
                            && owner.answerText.getText() != null
                            && !owner.answerText.getText().toString()
                            .equalsIgnoreCase(owner.activity.getString(R.string.click_to_show_the_answer));
                    if (!isAnswerVisible) {
                        owner.showAnswer();
                    } else {
                        owner.speakAnswer(true, null);
                    }
                    return;
                }
            case 5:
                {
                    // This action forwards the tap to whatever click listener answerText has.
                    page.answerText.performClick();
                    return;
                }
            case 6:
                page.speakAnswer(true, null);
                return;
            case 7:
                {
                    CardPageView owner = page;
                    // new Handler() binds to the looper of the calling thread, and the toggle runs
                    // 200 ms later.
                    new Handler().postDelayed(new ViewToggleRunnable(3, owner, true), 200L);
                    return;
                }
            case 8:
                {
                    CardPageView owner = page;
                    ATrain5_1 train = owner.activity;
                    // When the test is running, this pauses it. When the test is paused, it closes
                    // any open example area and restarts the timer.
                    if (!train.isPlayPaused()) {
                        train.pauseTest(owner.buttonRow);

                    } else {
                        if (owner.hideExamplesText.getVisibility() == View.VISIBLE)
                            owner.hideExamplesText.performClick();

                        LinearLayout buttonLayout = owner.buttonRow;
                        // The timer restarts only when the activity has a play/pause button, whose
                        // tag is cleared first.
                        if (train.playPauseButton != null) {
                            train.playPauseButton.setTag(null);

                            train.startTimer(0);

                            train.updatePlayButton(buttonLayout);
                        }
                    }
                    return;
                }
            case 9:
                {
                    // The test is paused before the examples are shown.
                    page.activity.pauseTest(page.buttonRow);

                    boolean[] neededExamplesCount2 = page.getFilledSides();
                    // false is passed only when both sides are filled. For example, {true, false}
                    // passes true.
                    String content = page.getExamplesText(!neededExamplesCount2[0] || !neededExamplesCount2[1]);

                    page.examplesText.setText(page.activity.getAppComponent().getStudyHelper().normalize(content, true, true));
                    page.examplesText.setVisibility(!neededExamplesCount2[0] && !neededExamplesCount2[1] ? View.GONE : View.VISIBLE);

                    /* Show the examples panel */
                    page.updateExtraLinks(true);
                    page.activity.getAppComponent().getAppUtils().scrollToView(page.scrollView, page.answerContainer, null);

                    // With both sides filled, the translation view comes back at the height that
                    // the default branch stored in unusedCount, if that height is positive.
                    if (neededExamplesCount2[0] && neededExamplesCount2[1]) {
                        page.showTranslationText.setVisibility(View.VISIBLE);
                        if (page.unusedCount > 0)
                            page.showTranslationText.getLayoutParams().height = page.unusedCount;
                    } else {
                        page.showTranslationText.setVisibility(View.GONE);
                    }
                    return;
                }
            default:
                {
                    // This branch collapses the translation view and shows all examples at once.
                    page.activity.pauseTest(page.buttonRow);

                    page.answerContainer.setVisibility(View.GONE);
                    ViewGroup.LayoutParams lp = page.showTranslationText.getLayoutParams();
                    // The height is resolved in order: the stored value, then the layout height,
                    // then the measured height. For example, 0 with WRAP_CONTENT (-2) gives
                    // getHeight().
                    page.unusedCount = page.unusedCount > 0
                            ? page.unusedCount
                            : lp.height > 0
                            ? lp.height
                            : page.showTranslationText.getHeight();
                    // SizeAnimation runs in mode 3 for 300 ms and uses the layout params resolved
                    // above.
                    Animation a = new SizeAnimation(page, lp, 3);
                    a.setDuration(300L);
                    page.showTranslationText.startAnimation(a);

                    /* Prepare examples content and update visibility state */
                    String content = page.getExamplesText(true);
                    page.examplesText.setText(page.activity.getAppComponent().getStudyHelper().normalize(content, true, true));
                    page.examplesText.setVisibility(View.VISIBLE);
                    page.updateExtraLinks(true);
                    return;
                }
        }
    }
}
