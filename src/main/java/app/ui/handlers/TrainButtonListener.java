/*
 * A single click listener serves many buttons of the ATrain1 training screen, and the action code
 * fixed at construction picks which behaviour runs. The branches show or collapse the example
 * text, open outside search and dictionary pages, confirm closing the training, reshuffle and
 * restart the word list, save and exit, or open one of two spinners. Every branch reads and writes
 * fields of the same ATrain1 instance, so each click changes state that the screen's own methods
 * read later. Action 6 builds its "yes" button with another instance of this class that uses
 * action 12, which chains the confirm dialog into the finish dialog.
 */
package app.ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import app.search.SearchUrls;

import com.torrefen.ATrain1;
import com.torrefen.R;

import java.util.Arrays;
import java.util.List;

/**
 * Instances hold no state except the two final fields, so one instance can be reused for repeated
 * clicks on the same button.
 */
public final class TrainButtonListener implements View.OnClickListener {
    /**
     * Action codes 0 to 13 each have their own branch, and any other value falls through to the
     * default branch.
     */
    public final int action;
    public final ATrain1 train;

    public TrainButtonListener(ATrain1 train, int action) {
        this.action = action;
        this.train = train;
    }

    @Override
    public final void onClick(View view) {
        int which = this.action;
        ATrain1 screen = this.train;
        switch (which) {
            case 0:
                {
                    // The result is a two-element array, and the code tests index 0 and index 1 as
                    // independent conditions.
                    boolean[] flags = screen.hasExampleLanguages();
                    screen.examplesOpened = true;
                    boolean first = flags[0];
                    // The answer counts as chosen here only when index 0 is false and index 1 is
                    // true.
                    if (!first && flags[1]) {
                        screen.answerChosen = true;
                    }
                    // The argument is false only when both flags are true, so {true, true} passes
                    // false while {true, false} or {false, true} passes true.
                    String content = screen.buildExampleText(!first || !flags[1]);
                    screen.exampleText.setText(screen.getAppContext().getStudyHelper().normalize(content, true, true));
                    // The example text is hidden only when both flags are false, because then
                    // there is nothing to show.
                    screen.exampleText.setVisibility(!flags[0] && !flags[1] ? View.GONE : View.VISIBLE);
                    screen.updateLinkVisibility(true);
                    screen.getAppContext().getAppUtils().scrollToView(screen.exampleScroll, screen.exampleText, null);
                    // When both flags are true, the second view is shown again and gets back the
                    // height that action 1 saved, if that height is positive.
                    if (flags[0] && flags[1]) {
                        screen.exampleShowText2.setVisibility(View.VISIBLE);
                        if (screen.translationHeight > 0) {
                            screen.exampleShowText2.getLayoutParams().height = screen.translationHeight;
                        }
                    } else {
                        screen.exampleShowText2.setVisibility(View.GONE);
                    }
                    return;
                }
            case 1:
                {
                    screen.answerChosen = true;
                    String content = screen.buildExampleText(true);
                    screen.exampleText.setText(screen.getAppContext().getStudyHelper().normalize(content, true, true));
                    screen.exampleText.setVisibility(View.VISIBLE);
                    screen.updateLinkVisibility(true);
                    ViewGroup.LayoutParams layoutParams = screen.exampleShowText2.getLayoutParams();
                    // The height is resolved in order: the saved value, then the layout height,
                    // then the measured height. For example, saved 0 with WRAP_CONTENT (-2) gives
                    // getHeight().
                    int height = screen.translationHeight;
                    if (height <= 0) {
                        height = layoutParams.height;
                        if (height <= 0) {
                            height = screen.exampleShowText2.getHeight();
                        }
                    }
                    // The height is stored before the animation starts, so action 0 can later
                    // restore the view to its full size.
                    screen.translationHeight = height;
                    // SizeAnimation runs in mode 1 over 300 ms and drives exampleShowText2 through
                    // the layout params taken above.
                    Animation animation = new SizeAnimation(screen, layoutParams, 1);
                    animation.setDuration(300L);
                    screen.exampleShowText2.startAnimation(animation);
                    return;
                }
            case 2:
                screen.dismissExamples(true);
                return;
            case 3:
                {
                    // In mode 1, opening any outside lookup (actions 3, 4 and 5) marks the answer
                    // as chosen.
                    if (screen.mode == 1) {
                        screen.answerChosen = true;
                    }
                    // A null URL skips the launch, but the event below is still logged.
                    String url = screen.learnedTracker.buildSearchUrl(screen.cachedWord.name, screen.dictionary);
                    if (url != null) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            screen.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    screen.logEvent("SearchOnYouTube");
                    return;
                }
            case 4:
                if (screen.mode == 1) {
                    screen.answerChosen = true;
                }
                // The number passed to buildDictionaryUrl is 1 here and 2 in action 5, and that
                // number alone picks the dictionary page.
                SearchUrls.openUrl(screen, SearchUrls.buildDictionaryUrl(1, screen.cachedWord.name));
                screen.logEvent("SearchOnOxford");
                return;
            case 5:
                if (screen.mode == 1) {
                    screen.answerChosen = true;
                }
                SearchUrls.openUrl(screen, SearchUrls.buildDictionaryUrl(2, screen.cachedWord.name));
                screen.logEvent("SearchOnCambridge");
                return;
            case 6:
                {
                    ATrain1 owner = screen;
                    // The buttons are created in code. Only the positive one gets a listener, and
                    // that listener shows the finish dialog through action 12.
                    Button positiveButton = new Button(owner);
                    positiveButton.setText(R.string.yes);
                    positiveButton.setOnClickListener(new TrainButtonListener(owner, 12));
                    Button negativeButton = new Button(owner);
                    negativeButton.setText(R.string.no);
                    owner.getAppContext().getDialogs().showConfirm(owner, R.string.close_training, positiveButton,
                            negativeButton, positiveButton, R.string.yes, R.string.no);
                    // The two dialog references are cleared right after showConfirm is called.
                    owner.tooFewWordsDialog = null;
                    owner.getAppContext().pendingDialog = null;
                    return;
                }
            case 7:
                screen.highlightCurrentWord();
                return;
            case 8:
                {
                    // The ids are boxed into Long because Arrays.asList on a long[] would make a
                    // single-element list holding the array, so its contents could not be
                    // shuffled.
                    Long[] foundArray = new Long[screen.wordIds.length];
                    for (int i = 0; i < screen.wordIds.length; i++) {
                        foundArray[i] = screen.wordIds[i];
                    }
                    // Arrays.asList gives a fixed-size list backed by foundArray, which is enough
                    // for an in-place shuffle.
                    List list = Arrays.asList(foundArray);
                    ATrain1.shuffleList(list);
                    screen.wordIds = new long[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        screen.wordIds[i] = (Long) list.get(i);
                    }
                    // The shuffled ids are written under the key "id" only when extras exist, and
                    // any failure is only printed.
                    BaseBundle extras = screen.getIntent().getExtras();
                    if (extras != null) {
                        try {
                            extras.putLongArray("id", screen.wordIds);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Progress, the cached word and the ad flags are reset so that showWord starts
                    // again from position 0 of the new order.
                    screen.wordList = null;
                    screen.cachedWord = null;
                    screen.position = 0;
                    screen.answerShown = false;
                    screen.adShown = false;
                    screen.finalAdShown = false;
                    screen.showWord(false);
                    if (screen.finishDialog != null) {
                        screen.finishDialog.dismiss();
                    }
                    screen.finishDialog = null;
                    return;
                }
            case 9:
                // Action 9 does what action 13 does and also dismisses any open finish dialog.
                screen.saveAndExit();
                if (screen.finishDialog != null) {
                    screen.finishDialog.dismiss();
                }
                screen.finishDialog = null;
                return;
            case 10:
                screen.editSpinner.performClick();
                return;
            case 11:
                screen.soundSpinner.performClick();
                return;
            case 12:
                screen.showFinishDialog(false);
                return;
            case 13:
                screen.saveAndExit();
                return;
            default:
                // TrainTask2 is run directly on the calling thread with code 5, not posted.
                new TrainTask2(screen, 5).run();
                return;
        }
    }
}
