/*
 * Performs one of two reveal steps on a training screen, picked by mode. Mode 0 hides the example
 * text and turns link visibility off; any other mode, once training has started and animations are
 * enabled, refreshes the question, addition and optional tag views and then schedules a
 * TaskRunnable for each grid row with a growing delay.
 */
package app.ui.handlers;

import android.os.Handler;
import android.view.View;

import app.items.QuestionRowView;
import app.tasks.TaskRunnable;
import com.torrefen.ATrain1;
import task.base.Step;

public final class TrainRevealTask extends Step {
    public final int mode;
    public final ATrain1 train;

    public TrainRevealTask(ATrain1 train, int i) {
        this.mode = i;
        this.train = train;
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 0:
                train.exampleText.setVisibility(View.GONE);
                train.updateLinkVisibility(false);
                break;
            default:
                if (train.started && Dimens.animationsEnabled) {
                    train.questionView.refresh(train.getAppContext());
                    train.questionAdditionView.refresh(train.getAppContext());
                    if (train.showTagsFlag) {
                        train.tagsView.refresh(train.getAppContext());
                    }

                    // Rows are animated one after another, 80 ms apart
                    int index = 0;
                    // delayFactor grows only for rows that exist, so a null child leaves no gap:
                    // with children 0 and 2 present and 1 missing, they are posted at 80 and 160
                    // ms.
                    long delayFactor = 1L;
                    while (index < train.wordsGrid.getCount()) {
                        QuestionRowView rowView = (QuestionRowView) train.wordsGrid.getChildAt(index);
                        if (rowView != null) {
                            new Handler().postDelayed(
                                    new TaskRunnable(16, this, rowView),
                                    80L * delayFactor
                            );
                            delayFactor++;
                        }
                        index++;
                    }
                }
                break;
        }
    }
}
