package app.ui.handlers;

import app.exec.ExecutorHelper;
import com.torrefen.ATrain3;

/**
 * kind picks one action on ATrain3. Every action is skipped once train.active is false, so a task
 * that runs late does nothing.
 */
public final class TrainTask3 implements Runnable {
    public final int kind;
    public final ATrain3 train;


    public TrainTask3(ATrain3 train, int kind) {
        this.kind = kind;
        this.train = train;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (train.active) {
                    // busy is cleared before advancePart(), so the next part is not treated as
                    // still busy.
                    train.busy = false;
                    train.advancePart();
                }
                break;
            case 1:
                if (train.active) {
                    // Reset the selection state and reload
                    train.selectedWord = null;
                    // Both selections, their ids, both word lists and the saved ids are dropped so
                    // loadTraining(false) starts without the previous pair.
                    train.selectedWordId = 0;
                    train.selectedSecondWord = null;
                    train.selectedSecondWordId = 0;
                    train.words = null;
                    train.savedWordIds = null;
                    train.secondWords = null;
                    train.savedSecondWordIds = null;
                    train.selectedWordList.clear();
                    train.initialSelectedIds = null;
                    train.loadTraining(false);
                }
                break;
            case 2:
                if (train.active) {
                    train.setupMenu();
                }
                break;
            default:
                if (train.active) {
                    Object current = ExecutorHelper.lock;
                    // finishSession() runs before the interstitial helper and the adShownInEnd
                    // flag are reset.
                    train.finishSession();
                    train.interstitialAd = new ExecutorHelper();
                    train.adShownInEnd = false;
                }
                break;
        }
    }
}
