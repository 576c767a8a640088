/*
 * Step bound to an ATrain4 screen: mode 0 refreshes the question and addition texts, plus the tags
 * text when it is enabled, using the screen's helper; any other mode hides the example text.
 */
package app.ui.handlers;

import android.view.View;

import task.base.Step;

import com.torrefen.ATrain4;

public final class TrainTickTask extends Step {
    public final ATrain4 train;
    public final int mode;

    public TrainTickTask(ATrain4 train, int mode) {
        this.mode = mode;
        this.train = train;
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 0: {
                boolean started = train.started;
                // Mode 0 does nothing unless the training has started and the shared
                // Dimens.tickEnabled flag is on.
                if (!started || !Dimens.tickEnabled) {
                    return;
                }
                train.questionText.refresh(train.getHelper());
                train.additionText.refresh(train.getHelper());
                boolean tagsEnabled = this.train.tagsEnabled;
                // The tags text is refreshed only when tags are enabled on the screen.
                if (tagsEnabled) {
                    train.tagsText.refresh(train.getHelper());
                }
                return;
            }
            default: {
                train.exampleShowText.setVisibility(View.GONE);
                return;
            }
        }
    }
}
