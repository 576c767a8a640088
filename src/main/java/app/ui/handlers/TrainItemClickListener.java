package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import app.items.QuestionRowView;
import app.task.BackgroundTask;
import app.ui.PairTask;
import com.torrefen.ATrain3;

/**
 * Pairs a word from mainGrid (kind 0) with one from secondGrid (any other kind). A pair is correct
 * when both selections have the same id.
 */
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
                int firstColumn = ATrain3.DEFAULT_VALUE;
                if (view instanceof QuestionRowView) {
                    QuestionRowView qrv = (QuestionRowView) view;
                    // Clicks on words for which containsWordId is true are ignored.
                    if (!train.containsWordId(qrv.item.id)) {
                        // Tapping the word that is already selected deselects it.
                        if (train.selectedWord != null && qrv.item.id == train.selectedWord.id) {
                            // Deselect same word
                            qrv.clearHighlight();
                            train.selectedWord = null;
                        } else {
                            // New selection
                            if (train.selectedWord != null) {
                                // findViewForWord may return null, in which case no old highlight
                                // is cleared.
                                QuestionRowView old = ATrain3.findViewForWord(train.selectedWord, train.mainGrid);
                                if (old != null) old.clearHighlight();
                            }
                            qrv.showSelected();
                            train.selectedWord = qrv.item;
                            // Try to match with selected second word
                            if (train.selectedSecondWord != null) {
                                QuestionRowView secondView = ATrain3.findViewForWord(train.selectedSecondWord, train.secondGrid);
                                // Ids are compared rather than objects, because each grid holds
                                // its own record for the same word.
                                if (train.selectedSecondWord.id == train.selectedWord.id) {
                                    qrv.markCorrect();
                                    if (secondView != null) secondView.markCorrect();
                                    if (train.selectedWord != null) {
                                        // On a match the selections stay set and advancePart()
                                        // moves on. Only a mismatch clears them.
                                        train.getDataStore().runInDatabase(new BackgroundTask(6, train, train.selectedWord));
                                        train.advancePart();
                                    }
                                } else {
                                    qrv.markWrong();
                                    if (secondView != null) secondView.markWrong();
                                    // On a mismatch both sides are marked wrong, the pair is
                                    // recorded, and both selections are cleared so the next tap
                                    // starts a new pair.
                                    train.getDataStore().execute(new PairTask(6, train, train.selectedWord, train.selectedSecondWord));
                                    train.selectedWord = null;
                                    train.selectedSecondWord = null;
                                }
                            }
                        }
                    }
                }
                break;
            default:
                // Mirrors kind 0 with the roles swapped: selectedSecondWord and secondGrid,
                // matched against selectedWord in mainGrid.
                int firstColumn2 = ATrain3.DEFAULT_VALUE;
                if (view instanceof QuestionRowView) {
                    QuestionRowView qrv2 = (QuestionRowView) view;
                    if (!train.containsWordId(qrv2.item.id)) {
                        if (train.selectedSecondWord != null && qrv2.item.id == train.selectedSecondWord.id) {
                            qrv2.clearHighlight();
                            train.selectedSecondWord = null;
                        } else {
                            if (train.selectedSecondWord != null) {
                                QuestionRowView old2 = ATrain3.findViewForWord(train.selectedSecondWord, train.secondGrid);
                                if (old2 != null) old2.clearHighlight();
                            }
                            qrv2.showSelected();
                            train.selectedSecondWord = qrv2.item;
                            // Try to match with selected first word
                            if (train.selectedWord != null) {
                                QuestionRowView mainView = ATrain3.findViewForWord(train.selectedWord, train.mainGrid);
                                if (train.selectedWord.id == train.selectedSecondWord.id) {
                                    qrv2.markCorrect();
                                    if (mainView != null) mainView.markCorrect();
                                    if (train.selectedSecondWord != null) {
                                        train.getDataStore().runInDatabase(new BackgroundTask(6, train, train.selectedSecondWord));
                                        train.advancePart();
                                    }
                                } else {
                                    qrv2.markWrong();
                                    if (mainView != null) mainView.markWrong();
                                    train.getDataStore().execute(new PairTask(6, train, train.selectedWord, train.selectedSecondWord));
                                    train.selectedWord = null;
                                    train.selectedSecondWord = null;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
