/*
 * Runnable of four kinds that drives the ATrain8 screen. Kind 0 calls scheduleAfterAnswer while
 * the speaker is busy, up to examplesInterval times, then advances to the next word and resets the
 * answer field. Kinds 1 and 2 act only while isStarted: kind 1 fits the question and tag texts and
 * fades them in, and kind 2 builds the edit menu. Any other kind reloads the dictionary by id,
 * restarts the timer and views, and may skip the current word.
 */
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
                // tickCount is incremented on every check. With examplesInterval 3, runs seeing
                // counts 0, 1 and 2 may defer, and the run seeing 3 moves on even if speech
                // continues. Once the speaker is idle, it moves on at once.
                if (train.tickCount++ < train.examplesInterval && train.getAppContext().getSpeaker(train).isSpeaking()) {
                    train.scheduleAfterAnswer();
                } else {
                    train.tickCount = 0;
                    // position and positionShowed both take the incremented index; for example,
                    // position 4 becomes 5 for both.
                    train.positionShowed = ++train.position;
                    train.pendingCount = 0;
                    train.translationShown = false;
                    train.answerShown = false;
                    train.etAnswer.setText(null);
                    train.updateAnswerTextSize();
                    train.showWord(false);
                    train.btnWordHelp.setEnabled(true);
                    train.etAnswerInvisible.clearFocus();
                    train.etAnswer.requestFocus();
                    train.etAnswer.setCursorVisible(true);
                    // The key listener kept in the field's tag is set back on the field, and
                    // hintLevel is used as its input type.
                    train.etAnswer.setKeyListener((KeyListener) train.etAnswer.getTag());
                    train.etAnswer.setInputType(train.hintLevel);
                }
                return;
            case 1:
                if (train.isStarted) {
                    ATrain8.fitMaxLines(train.tvQuestionAddition);
                    ATrain8.fitMaxLines(train.tvTags);
                    train.llQuestionAndTags.animate().alpha(1.0f).setDuration(200L).start();
                }
                return;
            case 2:
                if (train.isStarted) {
                    train.initEditMenu();
                }
                return;
            default:
                if (train.dictionary != null) {
                    // Reload the training session from the database
                    DictionaryDao dictionaryDao = train.getDatabase().getHashTable();
                    Long id = train.dictionary.id;
                    train.getAppContext();
                    train.dictionary = dictionaryDao.findById(id);
                }
                train.getAppContext().getSpeaker(train);
                train.startTimer();
                train.setupViews();

                // Show the next word when the stored copy of the current word is newer
                Word currentWord = train.getCurrentWord();
                if (currentWord != null) {
                    Word freshWord = train.getDatabase().getMetaTable().findById(currentWord.id);
                    // Example: if the shown word's rate is 2 and the stored copy's rate is 3,
                    // currentWord is cleared and showWord moves on. An equal or lower stored rate
                    // keeps the current word.
                    if (freshWord != null && freshWord.rate > currentWord.rate) {
                        train.currentWord = null;
                        train.showWord(false);
                    }
                }
                train.messageDialog = null;
                return;
        }
    }
}
