/*
 * Runs one of several small UI steps, chosen by code, once a Handler delivers it. The type of
 * target depends on the code and is cast inside each branch, so a target of the wrong type throws
 * ClassCastException. Codes without a branch fall through to default and do nothing.
 */
package app.ui.handlers;

import android.view.View;

import com.torrefen.ATrain8;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

import app.exec.ExecutorHelper;
import app.items.AnimationEndListener;
import app.ui.AudioCallback;

/**
 * A step posted to a Handler, picked by code. 1 fades a listening card in, 2 redraws the listening
 * training, 3 renews the closing ad of ATrain8, 5 and 6 end one voice download of AWordAdd and
 * AWordEdit, 17 clears a wrong pair's highlight once it has faded. Codes 0, 4, 7, 8, 15 and 18 do
 * nothing: no caller shows what they are for.
 */
public final class DelayedTask implements Runnable {
    public final int code;
    public final Object target;

    public DelayedTask(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 1:
                ((CardPageView) target).contentLayout.animate().alpha(1.0f).setDuration(150L).start();
                break;
            case 2:
                ((TrainSpinnerListener) target).owner.activity.startTest();
                break;
            case 3: {
                ATrain8 train = (ATrain8) target;
                // Only a started training gets a fresh ExecutorHelper and has its end flag
                // cleared; otherwise nothing changes.
                if (train.isStarted) {
                    train.adHelper = new ExecutorHelper();
                    train.adShowedInTheEnd = false;
                }
                break;
            }
            case 5: {
                AWordAdd wordAdd = (AWordAdd) ((WordSpinnerListener) ((AudioCallback) target).payload).activity;
                // The mask goes away when the last pending voice request has ended.
                if (--wordAdd.pendingAction <= 0) {
                    // Clamping at 0 keeps extra end signals from pushing the count below zero.
                    // With two requests pending, the first end leaves 1 and the mask stays; the
                    // second reaches 0 and hides it.
                    wordAdd.pendingAction = 0;
                    wordAdd.progressRotate.clearAnimation();
                    wordAdd.maskLayout.setVisibility(View.GONE);
                }
                break;
            }
            case 6: {
                AWordEdit wordEdit = (AWordEdit) ((WordSpinnerListener) ((AudioCallback) target).payload).activity;
                // Same counting as code 5, applied to AWordEdit's own counter and views.
                if (--wordEdit.pendingCounter <= 0) {
                    wordEdit.pendingCounter = 0;
                    wordEdit.progressRotateImage.clearAnimation();
                    wordEdit.maskLayout.setVisibility(View.GONE);
                }
                break;
            }
            case 17:
                ((AnimationEndListener) target).owner.clearHighlight();
                break;
            default:
                break;
        }
    }
}
