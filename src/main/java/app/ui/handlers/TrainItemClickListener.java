/*
 * Handles taps in the two columns of the ATrain3 matching exercise. Kind 0 serves the column whose
 * pick is held in train.w1, with its views found through g1; any other kind serves the column
 * using w2 and g2. A tap on a row for which isSelected holds is ignored, and a tap on the
 * currently picked row un-picks it; any other tap moves the pick to the new row. When both columns
 * hold a pick, equal word ids mark both rows correct, and different ids mark both wrong, queue
 * app.ui.BackgroundTask kind 6 with both words, and clear both picks.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import app.items.QuestionRowView;
import app.task.BackgroundTask;
import com.torrefen.ATrain3;

public final class TrainItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final ATrain3 train;


    public TrainItemClickListener(ATrain3 train, int kind) {
        this.kind = kind;
        this.train = train;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                int firstColumn = ATrain3.DEFAULT_MODE;
                // Only QuestionRowView rows bound to a word react; any other view in the list is
                // ignored.
                if (view instanceof QuestionRowView && ((QuestionRowView) view).item != null) {
                    QuestionRowView qrv = (QuestionRowView) view;
                    if (!train.isSelected(qrv.item.id)) {
                        if (train.w1 != null && qrv.item.id == train.w1.id) {
                            // Deselect same word
                            qrv.clearHighlight();
                            train.w1 = null;
                        } else {
                            // New selection
                            if (train.w1 != null) {
                                // The previous pick's view is looked up in this column so its
                                // highlight can be cleared before the new row is shown as
                                // selected.
                                QuestionRowView old = ATrain3.findViewForWord(train.w1, train.g1);
                                if (old != null) old.clearHighlight();
                            }
                            qrv.showSelected();
                            train.w1 = qrv.item;
                            // Try to match with selected second word
                            if (train.w2 != null) {
                                QuestionRowView secondView = ATrain3.findViewForWord(train.w2, train.g2);
                                // Pairs are matched by id alone: two rows carrying words with the
                                // same id, for example 42 on both sides, count as correct.
                                if (train.w2.id == train.w1.id) {
                                    qrv.markCorrect();
                                    if (secondView != null) secondView.markCorrect();
                                    if (train.w1 != null) {
                                        // On a match the task marks the pair matched and clears
                                        // the selections, and part() moves on.
                                        train.getDataStore().runInDatabase(new BackgroundTask(6, train, train.w1));
                                        train.part();
                                    }
                                } else {
                                    qrv.markWrong();
                                    if (secondView != null) secondView.markWrong();
                                    // The task is created while train.w1 and train.w2 still hold
                                    // the wrong pair; after the next two lines they are gone.
                                    train.getDataStore().runInDatabase(new app.ui.BackgroundTask(6, train, train.w1, train.w2));
                                    // With both picks cleared, the next tap in either column
                                    // starts a new pair.
                                    train.w1 = null;
                                    train.w2 = null;
                                }
                            }
                        }
                    }
                }
                break;
            default:
                int firstColumn2 = ATrain3.DEFAULT_MODE;
                if (view instanceof QuestionRowView && ((QuestionRowView) view).item != null) {
                    QuestionRowView qrv2 = (QuestionRowView) view;
                    if (!train.isSelected(qrv2.item.id)) {
                        // Mirror of kind 0: w2 and g2 are this column's pick and views, and w1 and
                        // g1 belong to the other column.
                        if (train.w2 != null && qrv2.item.id == train.w2.id) {
                            qrv2.clearHighlight();
                            train.w2 = null;
                        } else {
                            if (train.w2 != null) {
                                QuestionRowView old2 = ATrain3.findViewForWord(train.w2, train.g2);
                                if (old2 != null) old2.clearHighlight();
                            }
                            qrv2.showSelected();
                            train.w2 = qrv2.item;
                            // Try to match with selected first word
                            if (train.w1 != null) {
                                QuestionRowView mainView = ATrain3.findViewForWord(train.w1, train.g1);
                                if (train.w1.id == train.w2.id) {
                                    qrv2.markCorrect();
                                    if (mainView != null) mainView.markCorrect();
                                    if (train.w2 != null) {
                                        // The matched word is passed as train.w2 here; its id
                                        // equals that of w1.
                                        train.getDataStore().runInDatabase(new BackgroundTask(6, train, train.w2));
                                        train.part();
                                    }
                                } else {
                                    qrv2.markWrong();
                                    if (mainView != null) mainView.markWrong();
                                    train.getDataStore().runInDatabase(new app.ui.BackgroundTask(6, train, train.w1, train.w2));
                                    train.w1 = null;
                                    train.w2 = null;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
