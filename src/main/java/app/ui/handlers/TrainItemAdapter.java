/*
 * List adapter for training questions that precomputes two display strings per word when it is
 * built, then binds them into QuestionRowView rows. Mode 3 shows the word's name as primary text
 * and, when the host's sS flag is on, its trimmed transcription in square brackets as secondary
 * text. Mode 2 shows the translation, merged with an optional second translation. Rows bound
 * within 350 ms of construction animate, with a delay that grows by 80 ms for each newly seen word
 * id. Highlighting depends on the host's w1 or w2 word and on its isSelected check.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.dialogs.AppContext;
import app.items.QuestionRowView;
import app.model.Word;
import app.model.Word;
import app.text.StringUtils;
import app.util.AppUtils;
import com.torrefen.ATrain3;

import java.util.HashSet;

public final class TrainItemAdapter extends BaseAdapter {
    /**
     * Accumulates across getView calls and is never reset, so the nth distinct word bound inside
     * the window gets a delay of n times 80 ms.
     */
    public long animDelay;
    public final Word[] items;
    public final ATrain3 trainHost;
    public final String[] primaryTexts;
    public final String[] secondaryTexts;
    /**
     * Ids that already received a delay step; rebinding such a row inside the window passes the
     * current delay without adding another 80 ms.
     */
    public final HashSet<Long> animatedIds;
    public final long startTime;
    public final int mode;
    public final ATrain3 train;


    public TrainItemAdapter(ATrain3 train, ATrain3 trainHost, Word[] items, int mode) {
        this.animatedIds = new HashSet<Long>();
        this.train = train;
        this.trainHost = trainHost;
        this.mode = mode;
        this.items = items;
        this.startTime = org.apache.xmlbeans.impl.values.a_2.i();
        // Both arrays match items in length; entries for null words, and for modes other than 2
        // and 3, stay null.
        this.primaryTexts = new String[items.length];
        this.secondaryTexts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            final Word wordRecord = items[i];
            if (wordRecord != null) {
                String display2nd = null;
                String display3rd = null;
                switch (mode) {
                    case 3:
                        String text = wordRecord.name;
                        // A blank transcription counts as absent: "  " gives no secondary text,
                        // while " ab " gives "[ab]".
                        String transcription = train.sS ? wordRecord.transcription : null;
                        if (transcription != null) {
                            transcription = transcription.trim();
                        }
                        if (transcription != null && transcription.isEmpty()) {
                            transcription = null;
                        }
                        if (transcription != null) {
                            display2nd = StringUtils.concat("[", transcription, "]");
                        }
                        display3rd = text;
                        break;
                    case 2:
                        String translation = wordRecord.translation;
                        // Non-empty translations pass through joinHashSeparated with the shared
                        // shuffle setting.
                        if (translation != null && translation.length() > 0) {
                            int state = ATrain3.DEFAULT_MODE;
                            final AppUtils utils = train.getController().getAppUtils();
                            utils.getClass();
                            translation = AppUtils.joinHashSeparated(translation, Dimens.shuffleTranslations);
                        }
                        if (Dimens.showSecondTranslation) {
                            final String second = wordRecord.translationAddition;
                            String trimmed = null;
                            if (second != null) {
                                trimmed = second.trim();
                            }
                            // A blank second translation leaves display3rd as the trimmed value,
                            // which can be empty or null; the merge below then falls back to the
                            // translation.
                            if (trimmed == null || trimmed.length() <= 0) {
                                display3rd = trimmed;
                            } else {
                                int state = ATrain3.DEFAULT_MODE;
                                final AppUtils utils = train.getController().getAppUtils();
                                utils.getClass();
                                display3rd = AppUtils.joinHashSeparated(trimmed, Dimens.shuffleTranslations);
                            }
                        }
                        else {
                            display3rd = null;
                        }
                        if (translation == null) {
                            translation = null;
                        }
                        // When both parts are present they go to a_2.p with ", " between them. A
                        // second part alone stays as it is, and no second part gives the
                        // translation alone.
                        if (display3rd != null && display3rd.length() > 0) {
                            if (translation != null && translation.length() != 0) {
                                display3rd = org.apache.xmlbeans.impl.values.a_2.p(translation, ", ", display3rd);
                            }
                        }
                        else {
                            display3rd = translation;
                        }
                        break;
                }
                this.primaryTexts[i] = display3rd;
                this.secondaryTexts[i] = display2nd;
            }

        }
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(final int position) {
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        return 0L;
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        QuestionRowView questionRowView;
        if (view == null) {
            int state = ATrain3.DEFAULT_MODE;
            AppContext appContainer = this.train.getController();
            questionRowView = new QuestionRowView(this.trainHost, appContainer);
        } else {
            questionRowView = (QuestionRowView) view;
        }
        Word wordRecord = this.items[0];
        if (position >= 0 && position < this.items.length) {
            wordRecord = this.items[position];
        }
        boolean b = false;
        // Only rows bound within 350 ms of construction animate; later binds pass false and a
        // delay of 0.
        if (System.currentTimeMillis() - this.startTime < 350L) {
            b = true;
        }
        boolean b2;
        // rows shown right after creation get a staggered entry animation
        if ((b2 = b) && wordRecord != null) {
            final Long c = wordRecord.id;
            if (!this.animatedIds.contains(c)) {
                this.animDelay += 80L;
                this.animatedIds.add(wordRecord.id);
            }
        }
        questionRowView.bind(wordRecord, this.primaryTexts[position], this.secondaryTexts[position], b2, b2 ? this.animDelay : 0L);
        // A null word clears the highlight. In mode 3 the row whose id matches the host's w1 shows
        // as selected, and in mode 2 the same applies to w2. Any other row is marked correct when
        // the host reports its id as selected.
        if (wordRecord == null) {
            questionRowView.clearHighlight();
        } else if (this.mode == 3 && this.train.w1 != null && wordRecord.id == this.train.w1.id) {
            questionRowView.showSelected();
        } else if (this.mode == 2 && this.train.w2 != null && wordRecord.id == this.train.w2.id) {
            questionRowView.showSelected();
        } else {
            long wordId = wordRecord.id;
            int state = ATrain3.DEFAULT_MODE;
            if (this.train.isSelected(wordId)) {
                questionRowView.markCorrect();
            } else {
                questionRowView.clearHighlight();
            }
        }
        return questionRowView;
    }
}
