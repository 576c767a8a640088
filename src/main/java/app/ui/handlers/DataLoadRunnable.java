/*
 * Refreshes a question row's text from the training screen held in the callback's payload; the
 * switch has only a default branch, so every mode value takes the same path.
 */
package app.ui.handlers;

import com.torrefen.ATrain3;

import app.dialogs.AppContext;
import app.items.QuestionRowView;
import app.ui.AudioCallback;

public final class DataLoadRunnable implements Runnable {

    public final AudioCallback host;
    public final QuestionRowView callback;
    public final int mode;


    public DataLoadRunnable(AudioCallback t, QuestionRowView i,
            int action) {
        mode = action;
        callback = i;
        host = t;
    }


    @Override
    public final void run() {
        switch (mode) {
            default:
                // The payload must be an ATrain3 or the cast throws, and nothing is refreshed
                // while its rT flag is false.
                ATrain3 train = (ATrain3) host.payload;
                if (train.rT) {
                    AppContext controller = train.getController();
                    callback.refreshText(controller);
                }
        }
    }
}
