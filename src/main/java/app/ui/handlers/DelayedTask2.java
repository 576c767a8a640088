/*
 * Timer task that, when it fires, applies a deferred update chosen by kind. Kind 1 asks a card
 * page to speak its answer. Kind 0 and any other kind fill the answer field on a training screen,
 * refresh its size, show the next word and post a follow-up task. The flag is passed to the speak
 * call for kind 1; for the training kinds it also opens the finish dialog.
 */
package app.ui.handlers;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.torrefen.ATrain4;
import com.torrefen.ATrain8;

import java.util.TimerTask;

public final class DelayedTask2 extends TimerTask {
    public final boolean flag;
    public final Object payload;
    public final KeyEvent.Callback target;
    public final int kind;

    /**
     * The activity must match the kind, because run() casts target by kind: ATrain4 for 0 and
     * ATrain8 for any kind other than 0 and 1.
     */
    public DelayedTask2(Activity activity, String text, boolean finish, int _kind) {
        this.kind = _kind;
        this.target = activity;
        this.payload = text;
        this.flag = finish;
    }
    public DelayedTask2(CardPageView cardPageView, boolean removeExtra, View.OnClickListener listener) {
        this.kind = 1;
        this.target = cardPageView;
        this.flag = removeExtra;
        this.payload = listener;
    }

    @Override
    public final void run() {
        int a1 = kind;
        KeyEvent.Callback b1 = target;
        boolean b2 = flag;
        Object b3 = payload;
        switch (a1) {
            case 0:
                ATrain4 train1 = (ATrain4) b1;
                // Nothing is written if the training has not started yet.
                if (train1.started) {
                    train1.answerInput.setText((String) b3);
                    train1.extraCounter = train1.answerInput.getInputType();
                    train1.updateAnswerTextSize();
                    train1.showNextWord(false);
                    // The follow-up task is posted 200 ms later on a Handler bound to the current
                    // thread's looper and receives this task. The ATrain8 branch posts kind 4
                    // after 100 ms instead.
                    new Handler().postDelayed(new DelayedTask(0, this), 200);
                    if (b2) train1.showFinishDialog(true);
                }
                break;
            case 1:
                if (((CardPageView)b1).activity.isActive) {
                    ((CardPageView)b1).speakAnswer(b2, ((View.OnClickListener)b3));
                }
                break;
            default:
                ATrain8 train8_1 = (ATrain8) b1;
                train8_1.etAnswer.setText((String) b3);
                train8_1.hintLevel = train8_1.etAnswer.getInputType();
                train8_1.updateAnswerTextSize();
                train8_1.showWord(false);
                new Handler().postDelayed(new DelayedTask(4, this), 100);
                if (b2) train8_1.showFinishDialog(true);
        }
    }
}
