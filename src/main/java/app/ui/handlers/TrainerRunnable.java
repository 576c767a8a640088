/*
 * Deferred step for the trainer screen chosen by branch code. Code 0 gives finishListener a new
 * ExecutorHelper once the test has started. Any other code refreshes the screen: it reloads the
 * dictionary by id and calls getSpeaker, clears pendingList, restarts auto-advance, applies the
 * theme, and finally rebinds the visible card when the database holds a newer copy.
 */
package app.ui.handlers;

import app.db.DictionaryDao;
import app.items.TrainFiveFragment;
import app.model.Word;
import app.exec.ExecutorHelper;
import com.torrefen.ATrain5_1;

/* ATrain5_1 */
public final class TrainerRunnable implements Runnable {
    public final ATrain5_1 trainer;
    public final int branch;
    
    public TrainerRunnable(ATrain5_1 activity, int currentScore) {
        branch = currentScore;
        trainer = activity;
    }
    
    @Override
    public void run() {
        switch (branch) {
            case 0:
                if (trainer.isStarted) {
                    trainer.getAppComponent();
                    trainer.finishListener = new ExecutorHelper();
                }
                break;
            default:
                if (trainer.dictionaryId != null) {
                    DictionaryDao dictionaryDao = trainer
                            .getDatabase().getHashTable();
                    Long id = trainer.dictionaryId.id;
                    trainer.getAppComponent();
                    // If findById returns null, dictionaryId becomes null and later runs skip this
                    // reload.
                    trainer.dictionaryId = dictionaryDao.findById(id);
                    trainer.getAppComponent().getSpeaker(trainer);
                }
                trainer.pendingList = null;
                trainer.startAutoAdvance();
                trainer.applyTheme();
                if (trainer.pager != null) {
                    TrainPageAdapter adapter = (TrainPageAdapter) trainer.pager.mAdapter;
                    if (adapter != null) {
                        // fragment of the current page
                        CardPageView currentPage = ((TrainFiveFragment) adapter
                                .instantiateItem(trainer.pager, trainer.pager.mCurItem)).viewHolder;
                        if (currentPage != null && currentPage.hasViews()) {
                            // reload the card if the stored copy was changed later
                            if (currentPage.currentCard != null) {
                                long oldScore = currentPage.currentCard.lastModification;
                                Word freshWord = trainer
                                        .getDatabase().getMetaTable()
                                        .findById(currentPage.currentCard.id);
                                // Rebinds only when the stored copy is strictly newer: 1000 held
                                // and 1500 stored rebinds, equal values leave the card as is.
                                if (freshWord != null && freshWord.lastModification > oldScore) {
                                    currentPage.bindWord(freshWord);
                                    // Images and the answer hint are reloaded for the new data
                                    // after binding.
                                    currentPage.loadImages();
                                    currentPage.showAnswerHint();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
