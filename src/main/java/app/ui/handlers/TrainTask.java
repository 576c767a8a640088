/*
 * Runs the delayed steps of the typing training screen by action code, most of them only while the
 * screen is started. The main step advances to the next word once speech has ended or enough runs
 * have passed, and resets per-word state. After 250 ms it clicks the extra layout through code 4,
 * which does the same as code 0. The default code refreshes the dictionary, trainer, timer and
 * theme, and checks the current word against its stored copy.
 */
package app.ui.handlers;

import android.os.Handler;
import android.text.method.KeyListener;

import com.torrefen.ATrain4;

import app.db.DictionaryDao;
import app.exec.ExecutorHelper;
import app.model.Word;

public final class TrainTask implements Runnable {
    public final int action;
    public final ATrain4 train;

    public TrainTask(ATrain4 train, int action) {
        this.action = action;
        this.train = train;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                train.extraLayout.performClick();
                return;
            case 1:
                ATrain4 train3 = train;
                if (train3.started) {
                    Object lock = ExecutorHelper.lock;
                    train3.getHelper();
                    // A new ExecutorHelper replaces adController, and adShownAtEnd is reset to
                    // false.
                    train3.adController = new ExecutorHelper();
                    train3.adShownAtEnd = false;
                    return;
                }
                return;
            case 2:
                ATrain4 train2 = train;
                if (train2.started) {
                    // spareCounter is compared before it is incremented. With hintDelay 3 and the
                    // trainer still speaking, the runs at 0, 1 and 2 go to scheduleAutoHint and
                    // the fourth run advances; once speaking stops, the next run advances.
                    if (train2.spareCounter++ >= train2.hintDelay || !train2.getTrainer().isSpeaking()) {
                        train2.spareCounter = 0;
                        train2.position++;
                        train2.lastPosition = 0;
                        train2.dialogPending = false;
                        train2.autoAdvance = false;
                        train2.hintUsed = false;

                        train2.answerInput.setText(null);
                        train2.updateAnswerTextSize();

                        train2.showAdditionText(null);
                        train2.showNextWord(false);

                        train2.wordHelpLayout.setEnabled(true);
                        train2.answerHiddenInput.clearFocus();
                        train2.answerInput.requestFocus();
                        train2.answerInput.setCursorVisible(true);

                        // The field's key listener is read back from its own tag, and its input
                        // type from extraCounter.
                        KeyListener keyListener = (KeyListener) train2.answerInput.getTag();
                        train2.answerInput.setKeyListener(keyListener);
                        train2.answerInput.setInputType(train2.extraCounter);

                        (new Handler()).postDelayed(new TrainTask(train2, 4), 250L);
                    } else {
                        train2.scheduleAutoHint();
                    }
                }
                return;
            case 3:
                ATrain4 train4 = train;
                if (train4.started) {
                    ATrain4.limitMaxLines(train4.questionText);
                    ATrain4.limitMaxLines(train4.additionText);
                    ATrain4.limitMaxLines(train4.tagsText);
                    // Line limits are applied before the question fades in over 200 ms.
                    train4.questionLayout.animate().alpha(1.0F).setDuration(200L).start();
                }
                return;
            case 4:
                train.extraLayout.performClick();
                return;
            case 5:
                ATrain4 train5 = train;
                if (train5.started) {
                    train5.setupMenu();
                }
                return;
            default:
                ATrain4 train1 = train;
                if (train1.dictionary != null) {
                    // The dictionary is reloaded by id, and the trainer is set up again, only when
                    // a dictionary is loaded; the timer and theme restart either way.
                    DictionaryDao dictionaryDao = train1.getRepository().getHashTable();
                    train1.getHelper();
                    train1.dictionary = dictionaryDao.findById(train1.dictionary.id);

                    train1.getTrainer().setup(train1);
                }

                train1.cachedList = null;
                train1.startTimer();
                train1.applyTheme();

                Word word = train1.getCurrentWord();
                if (word != null) {
                    // The word is compared with its stored copy by lastModification; if no stored
                    // word is found, the cached one is kept.
                    Word word2 = train1.getRepository().getMetaTable().findById(word.id);
                    // The cached word is dropped when a newer version is stored
                    if (word2 != null && word2.lastModification > word.lastModification) {
                        train1.cachedWord = null;
                        train1.showNextWord(false);
                    }
                }

                train1.pendingDialog = null;
        }
    }
}
