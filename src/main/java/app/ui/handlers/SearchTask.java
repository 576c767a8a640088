/*
 * A main-thread handler that treats every message as one tick and ignores its contents. Mode alone
 * chooses the work, and any mode other than 0 takes the loading-row branch.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.torrefen.AWordAdd;

import app.dictionary.ImageSearchTask;
import app.dictionary.PronunciationTask;

/**
 * AWordAdd's timer ticks, run on the main thread. Mode 0: a typed word that differs from the last one
 * looked up is looked up: the running lookups are dropped and the duplicate warning is refreshed. Mode 1: the loading row is
 * shown while a lookup runs and hidden after.
 */
public final class SearchTask extends Handler {
    public final AWordAdd activity;
    public final int mode;

    public SearchTask(AWordAdd activity, int mode) {
        // Bound to the main looper so that reading the word field and changing the row's
        // visibility always happen on the UI thread, whatever thread posts the tick.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message message) {
        if (this.mode == 0) {
            String word = this.activity.getWordText();
            // Case is ignored: after "Cat", typing "cat" starts nothing while "cats" does. An
            // empty or null field never replaces lastWord.
            if (word != null && word.length() > 0
                    && (this.activity.lastWord == null || !this.activity.lastWord.equalsIgnoreCase(word))) {
                // lastWord is set first, so the next tick with the same text falls through.
                this.activity.lastWord = word;
                this.activity.cancelTasks();
                this.activity.showDuplicateWarning(word);
            }
            return;
        }
        boolean busy = ImageSearchTask.running || PronunciationTask.running;
        this.activity.translationLoading.setVisibility(busy ? View.VISIBLE : View.GONE);
    }
}
