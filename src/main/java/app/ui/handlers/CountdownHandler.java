/*
 * Counts down a training timer one step per message: while the screen is started, it lowers
 * timerValue by one and passes stepLimit minus the remaining value to animateProgress, and at zero
 * or below it shows the answer instead.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.Message;

import com.torrefen.ATrain5_1;

/**
 * Drives the countdown timer logic.
 */
public final class CountdownHandler extends Handler {
    public final ATrain5_1 train;
    public final CardPageView task;

    public CountdownHandler(ATrain5_1 train,CardPageView task) {
        this.train = train;
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        ATrain5_1 a = train;
        if (!a.isStarted) {
            return;
        }

        if (a.timerValue <= 0) {
            task.showAnswer();
            return;
        }

        task.styleAnswerText(true);
        a.timerValue = a.timerValue - 1;
        // Example: with stepLimit 10 and timerValue 7 before this message, the value drops to 6
        // and progress moves to 4.
        ATrain5_1.animateProgress(a.stepProgress, a.stepLimit - a.timerValue);
    }
}
