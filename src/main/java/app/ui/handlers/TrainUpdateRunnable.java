package app.ui.handlers;

import android.text.method.KeyListener;

import app.db.DictionaryDao;
import app.model.Word;
import com.torrefen.ATrain8;

public final class TrainUpdateRunnable implements Runnable {
    public final int kind;
    public final ATrain8 train;


    public TrainUpdateRunnable(ATrain8 train, int kind) {
        this.kind = kind;
        this.train = train;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The counter is incremented on every run, even with auto-advance off. Example:
                // progressStep 3 with auto-advance reschedules three times and advances on the
                // fourth run.
                if (train.spareCounter++ < train.progressStep && train.getAppContext().getTrainMode(train).isAutoAdvance()) {
                    train.scheduleAutoAdvance();
                } else {
                    train.spareCounter = 0;
                    // position is incremented first, and positionShowed takes the new value.
                    train.positionShowed = ++train.position;
                    train.pendingCount = 0;
                    train.translationShown = false;
                    train.answerChecked = false;
                    train.answerInput.setText(null);
                    train.animateAnswerSize();
                    train.showNextWord(false);
                    train.wordHelpPanel.setEnabled(true);
                    // Focus moves from the hidden input to answerInput, with the cursor shown
                    // again.
                    train.hiddenAnswerInput.clearFocus();
                    train.answerInput.requestFocus();
                    train.answerInput.setCursorVisible(true);
                    // answerInput's tag must hold its saved KeyListener; any other tag throws
                    // ClassCastException. The input type is restored from hintLevel.
                    train.answerInput.setKeyListener((KeyListener) train.answerInput.getTag());
                    train.answerInput.setInputType(train.hintLevel);
                }
                return;
            case 1:
                if (train.started) {
                    ATrain8.limitLinesToHeight(train.questionAddition);
                    ATrain8.limitLinesToHeight(train.tagsView);
                    // Question and tags fade in over 200 ms, only after their lines are limited to
                    // the available height.
                    train.questionAndTags.animate().alpha(1.0f).setDuration(200L).start();
                }
                return;
            case 2:
                if (train.started) {
                    train.setupMenu();
                }
                return;
            default:
                if (train.trainingSession != null) {
                    // Reload the training session from the database
                    DictionaryDao dictionaryDao = train.getDatabase().getHashTable();
                    Long id = train.trainingSession.id;
                    train.getAppContext();
                    train.trainingSession = dictionaryDao.findById(id);
                }
                // Settings are reloaded before image rotation and theme are applied, so both use
                // the new values.
                train.getAppContext().getSpeaker(train);
                train.startImageRotation();
                train.applyTheme();

                // Show the next word when the stored copy of the current word is newer
                Word currentWord = train.getCurrentWord();
                if (currentWord != null) {
                    Word freshWord = train.getDatabase().getMetaTable().findById(currentWord.id);
                    // Only progress is compared. Equal or lower stored progress keeps the current
                    // word on screen.
                    if (freshWord != null && freshWord.rate > currentWord.rate) {
                        train.cachedWord = null;
                        train.showNextWord(false);
                    }
                }
                // pendingState is cleared on every run of this kind, whether or not a session
                // exists.
                train.pendingState = null;
                return;
        }
    }
}
