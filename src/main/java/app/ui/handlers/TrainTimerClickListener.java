/*
 * Handles taps on a training card's timer controls. Mode 0 waits an interval derived from the card
 * text's length, then posts an app.tasks2 TaskDispatcher carrying this listener and the card's
 * position in the word list. Any other mode cycles the step limit, saves it per dictionary,
 * updates the tapped label and restarts the progress bar.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.model.Language;
import app.tasks2.TaskDispatcher;
import app.util.AppUtils;
import com.torrefen.ATrain5_1;

public final class TrainTimerClickListener implements View.OnClickListener {
    public final CardPageView owner;
    public final int mode;

    public TrainTimerClickListener(int mode, CardPageView owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CardPageView card = this.owner;
                ATrain5_1 train = card.activity;
                String content = card.currentText;
                // Delay is length/14 seconds, raised to at least 2 s, reduced by 1 s and capped at
                // 18 s: 70 characters give 4000 ms, null text 9000 ms, fewer than 42 characters
                // 1000 ms, and 266 or more 18000 ms.
                int delaySeconds = content != null ? content.length() / 14 : 10;
                int delay = Math.min(Math.max(delaySeconds * 1000, 2000) - 1000, 18000);
                // Stays 0 when no id matches; the loop has no break, so the last matching position
                // wins.
                int[] index = {0};
                if (train.wordIdList != null && card.currentCard != null) {
                    for (int i = 0; i < train.wordIdList.size(); i++) {
                        if (((Long) train.wordIdList.get(i)).longValue() == card.currentCard.id) {
                            index[0] = i;
                        }
                    }
                }
                new Handler().postDelayed(
                        new TaskDispatcher(this, index, 27, false),
                        delay
                );
                return;
            default:
                card = this.owner;
                train = card.activity;
                // The limit steps by two and wraps: 13 becomes 15, while 15 becomes 17 and is
                // reset to 3.
                int nextLimit = train.stepLimit + 2;
                train.stepLimit = nextLimit;
                train.stepLimit = nextLimit > 15 ? 3 : nextLimit;
                AppUtils w = train.getAppComponent().getAppUtils();
                int dictionaryId = train.dictionaryIndex;
                int limit = train.stepLimit;
                w.getClass();
                SharedPreferences.Editor editor = train.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                // The key carries the dictionary id, so each dictionary keeps its own limit.
                editor.putInt("SETT_TRAINING_6_COUNT_SEC_TO_NEXT" + dictionaryId, limit);
                editor.apply();
                if (view instanceof TextView) {
                    if (train.helper == null) {
                        train.helper = train.getAppComponent().getAppUtils().getAppLanguageEnum(train);
                    }
                    Language languageEnum = train.helper;
                    // Falls back to English when no app language can be resolved.
                    if (languageEnum == null) {
                        Language language = Language.ENGLISH;
                        languageEnum = language;
                    }
                    AppUtils t = train.getAppComponent().getAppUtils();
                    long currentLimit = train.stepLimit;
                    int languageId = languageEnum.id;
                    t.getClass();
                    String text = AppUtils.formatSecondsWord(train, currentLimit, languageId);
                    TextView textView = (TextView) view;
                    AppUtils t2 = train.getAppComponent().getAppUtils();
                    Integer valueOf = train.stepLimit;
                    t2.getClass();
                    textView.setText(AppUtils.formatInteger(valueOf) + " " + text);
                }

                // Progress max is 100 per unit of the limit, and timerValue starts one below the
                // limit.
                train.stepProgress.setMax(train.stepLimit * 100);
                ATrain5_1.animateProgress(train.stepProgress, 1);
                train.timerValue = train.stepLimit - 1;
                card.showAnswerHint();
        }
    }
}
