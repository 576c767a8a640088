/*
 * Timer task that, when it fires, reloads or restarts one of three training activities. Mode picks
 * the type the stored Activity is cast to (0 ATrain1, 1 ATrain3, any other ATrain5_1), so the
 * caller must pass a matching activity or run throws ClassCastException. When repeat is true, the
 * matching finish or result dialog is also opened with true. When scheduled on a java.util.Timer,
 * run executes on the timer's own thread, not the UI thread.
 */
package app.ui.handlers;

import android.app.Activity;

import com.torrefen.ATrain1;
import com.torrefen.ATrain3;
import com.torrefen.ATrain5_1;

public final class DelayedActionTask extends java.util.TimerTask
{
    public final int mode;
    public final Activity activity;
    public final boolean repeat;

    public DelayedActionTask(Activity activity, boolean repeat, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.repeat = repeat;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
            {
                // Both cached fields are nulled before showWord(false) runs, so that call starts
                // without the previous list or word.
                var train = (ATrain1) activity;
                train.wordList = null;
                train.cachedWord = null;
                train.showWord(false);

                if (repeat)
                {
                    train.showFinishDialog(true);
                }

                break;
            }
            case 1:
            {
                var train = (ATrain3) activity;

                // ATrain3 acts only while rT is set; otherwise the task does nothing, and the
                // repeat dialog is skipped too.
                if (train.rT)
                {
                    train.loadTraining(false);

                    if (repeat)
                    {
                        train.showResultDialog(true);
                    }
                }

                break;
            }
            default:
            {
                var train = (ATrain5_1) activity;

                // ATrain5_1 uses the same kind of guard through isStarted, while the ATrain1
                // branch always runs.
                if (train.isStarted)
                {
                    train.startTest();

                    if (repeat)
                    {
                        train.showFinishDialog(true);
                    }
                }

                break;
            }
        }
    }

}
