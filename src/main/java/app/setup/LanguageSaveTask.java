/*
 * A Runnable that moves on from the first-run screen by invoking StartClickListener's click. It
 * passes along the activity and the stored start time.
 */
package app.setup;

import com.torrefen.AFirstSelectLang;

import app.model.Dictionary;
import app.ui.handlers.StartClickListener;

/**
 * Runs after the first dictionary is saved on the first-run screen: opens the main screen through
 * StartClickListener, which marks the first run as done.
 */
public final class LanguageSaveTask implements Runnable {
    public final AFirstSelectLang activity;
    public final Dictionary dictionary;
    public final long startTime;

    public LanguageSaveTask(AFirstSelectLang activity, Dictionary dictionary, long startTime) {
        this.activity = activity;
        this.dictionary = dictionary;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // onClick is called with a null view, as no view was tapped here.
        new StartClickListener(this.activity, this.startTime).onClick(null);
    }
}
