/*
 * Runnable posted against an ATrain3 screen; no kind does anything unless train.rT is set. Kind 0
 * clears fA and calls part(). Kind 1 resets both picks with their w1S and w2S values, clears aw1,
 * alN1, aw1r, alN2, l3 and the l1 list, then calls loadTraining(false). Kind 2 calls setupMenu().
 * Any other kind stops the loop, installs a new ExecutorHelper as train.ad and clears fr.
 */
package app.ui.handlers;

import app.exec.ExecutorHelper;
import com.torrefen.ATrain3;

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
                if (train.rT) {
                    train.fA = false;
                    train.part();
                }
                break;
            case 1:
                if (train.rT) {
                    // Reset the selection state and reload
                    train.w1 = null;
                    train.w1S = 0;
                    train.w2 = null;
                    train.w2S = 0;
                    train.aw1 = null;
                    train.alN1 = null;
                    train.aw1r = null;
                    train.alN2 = null;
                    train.l1.clear();
                    train.l3 = null;
                    train.loadTraining(false);
                }
                break;
            case 2:
                if (train.rT) {
                    train.setupMenu();
                }
                break;
            default:
                if (train.rT) {
                    Object current = ExecutorHelper.lock;
                    train.stopLoop();
                    train.ad = new ExecutorHelper();
                    train.fr = false;
                }
                break;
        }
    }
}
