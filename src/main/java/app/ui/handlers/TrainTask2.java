/*
 * Runs one deferred step of the training screen, chosen by mode. Mode 0 reloads the dictionary,
 * restarts the carousel and redraws the current word if the database copy is newer. Mode 1
 * replaces the ad controller, and modes 2 and 3 both save the word text. Mode 4 trims the question
 * views and fades the question in. Any other mode polls while speech goes on, posting itself
 * again, then moves to the next word and posts mode 2.
 */
package app.ui.handlers;

import android.os.Handler;

import app.db.DictionaryDao;
import app.exec.ExecutorHelper;
import app.model.Word;
import com.torrefen.ATrain1;

/**
 * Deferred tasks of the training screen: reloading the dictionary and the
 * current word, resetting the ad controller, updating the answer view,
 * fading the question in and moving on to the next word once speech ends.
 */
public final class TrainTask2 implements Runnable {
    public final int mode;
    public final ATrain1 train;

    public TrainTask2(ATrain1 train, int mode) {
        this.mode = mode;
        this.train = train;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ATrain1 carousel = train;
                if (carousel.dictionary != null) {
                    DictionaryDao dictionaryDao = carousel.getDatabase().getHashTable();
                    Long dictionaryId = carousel.dictionary.id;
                    carousel.getAppContext();
                    carousel.dictionary = dictionaryDao.findById(dictionaryId);
                    carousel.getDictionaryHelper().setup(carousel);
                }
                carousel.tagList = null;
                carousel.startCarousel();
                carousel.applyTheme();
                Word current = carousel.getWordAt(carousel.position);
                if (current != null) {
                    Word updated = carousel.getDatabase().getMetaTable().findById(current.id);
                    // The word is redrawn only when the stored copy is strictly newer, and
                    // cachedWord is cleared first so showWord starts without it.
                    if (updated != null && updated.lastModification > current.lastModification) {
                        carousel.cachedWord = null;
                        carousel.showWord(false);
                    }
                }
                // Both dialog references are dropped after the reload.
                carousel.getAppContext().pendingDialog = null;
                carousel.tooFewWordsDialog = null;
                break;
            case 1:
                // Mode 1, mode 4 and the polling mode do nothing once the screen is no longer
                // started.
                if (train.started) {
                    Object defaultHelper = ExecutorHelper.lock;
                    train.getAppContext();
                    train.adController = new ExecutorHelper();
                    train.finalAdShown = false;
                }
                break;
            case 2:
                int index = ATrain1.DEFAULT_VALUE;
                train.saveWordText(false);
                break;
            case 3:
                int prevIx = ATrain1.DEFAULT_VALUE;
                train.saveWordText(false);
                break;
            case 4:
                if (train.started) {
                    ATrain1.limitLinesToHeight(train.questionView);
                    ATrain1.limitLinesToHeight(train.questionAdditionView);
                    ATrain1.limitLinesToHeight(train.tagsView);
                    // The question container fades to full opacity over 150 ms after its views are
                    // trimmed to their height.
                    train.questionContainer.animate().alpha(1.0F).setDuration(150L).start();
                }
                break;
            default:
                if (train.started) {
                    // The value before the increment is tested, so at most 8 polls wait for
                    // speech, and the ninth run moves on even if speech continues.
                    int ticks = train.counter++;
                    if (ticks < 8 && train.getDictionaryHelper().isSpeaking()) {
                        Handler h = new Handler();
                        // Polls come every 200 ms once the answer is shown and every 1200 ms
                        // before, so the waiting adds at most 1.6 s or 9.6 s.
                        h.postDelayed(new TrainTask2(train, 5), train.answerShown ? 200L : 1200L);
                    } else {
                        train.counter = 0;
                        // Moving on resets counter, so the next word gets its own 8 polls, and
                        // position grows by one before animateProgress and showWord read it.
                        train.position++;
                        train.answerShown = false;
                        train.animateProgress(train.position);
                        train.initialWordIds = null;
                        train.showWord(false);
                        Handler h2 = new Handler();
                        // Mode 2 then saves the word text 250 ms after the new word is shown.
                        h2.postDelayed(new TrainTask2(train, 2), 250L);
                        train.highlightEnabled = true;
                    }
                }
                break;
        }
    }
}
