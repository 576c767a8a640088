/*
 * Click handler for the trainer screen chosen by branch code. Code 0 restarts: it shuffles
 * wordIds, stores the new order when the launching intent had extras, resets the session fields
 * and starts the test again. Codes 1 and 2 save and finish, 1 also closing finishDialog. Code 3
 * pauses and asks for confirmation, its yes button carrying code 4, and code 4 or any other code
 * shows the finish dialog with false.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Button;

import app.session2.AppHelper;
import com.torrefen.ATrain5_1;
import com.torrefen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/* ATrain5_1 */
public final class TrainerClickListener implements View.OnClickListener {
    public final ATrain5_1 trainer;
    public final int branch;
    
    public TrainerClickListener(ATrain5_1 activity, int trainDone) {
        branch = trainDone;
        trainer = activity;
    }
    
    @Override
    public void onClick(View view) {
        switch (branch) {
            case 0:
                Long[] longWordIds = new Long[trainer.wordIds.length];
                int i = 0;
                for (long id : trainer.wordIds) {
                    longWordIds[i++] = id;
                }
                // Arrays.asList is backed by longWordIds with a fixed size; shuffle only swaps
                // elements, so it works on it.
                List<Long> list = Arrays.asList(longWordIds);
                new AppHelper(list, list.size() / 2);
                new AppHelper(list, list.size());
                // reshuffle
                long seed = System.nanoTime() + 30;
                // Seeding from System.nanoTime gives a new seed on each restart; the + 30 only
                // shifts it.
                Collections.shuffle(list, new Random(seed));
                // A new array replaces wordIds, so anything still holding the old array keeps the
                // old order.
                trainer.wordIds = new long[list.size()];
                for (int i1 = 0; i1 < list.size(); i1++) {
                    trainer.wordIds[i1] = list.get(i1);
                }
                // Only a screen launched with extras persists the order; a failure there is
                // printed and the restart goes on.
                if (trainer.getIntent().getExtras() != null) {
                    // save the shuffled words
                    try {
                        trainer.persistWords(trainer.wordIds, trainer.getDatabase().getBufferTable());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // These resets precede startTest so the new run begins at position 0 with no
                // earlier progress.
                trainer.progressEntries = new ArrayList<>();
                trainer.wordIdList = null;
                trainer.sessionState = null;
                trainer.currentPosition = 0;
                trainer.startTest();
                // Closed after the test restarts, and the field cleared so a later check sees no
                // dialog.
                if (trainer.finishDialog != null) {
                    trainer.finishDialog.dismiss();
                }
                trainer.finishDialog = null;
                break;
            case 1:
                trainer.saveAndFinish();
                if (trainer.finishDialog != null) {
                    trainer.finishDialog.dismiss();
                }
                trainer.finishDialog = null;
                break;
            case 2:
                trainer.saveAndFinish();
                break;
            case 3:
                CardPageView viewHolder = null;
                // User wants to exit training session
                if (trainer.pager != null) {
                    viewHolder = trainer.getCurrentFragment();
                }
                // With no pager or a page without views, pauseTest receives null instead of the
                // page's button row.
                trainer.pauseTest(viewHolder != null && viewHolder.hasViews() ? viewHolder.buttonRow : null);
                // setup button
                Button yesButton = new Button(trainer);
                yesButton.setText(R.string.yes);
                yesButton.setOnClickListener(new TrainerClickListener(trainer, 4));
                // No listener is set on the no button here; yesButton is also passed as the third
                // button argument.
                Button noButton = new Button(trainer);
                noButton.setText(R.string.no);
                trainer.getAppComponent()
                        .getDialogs()
                        .showConfirm(trainer,
                                R.string.close_training,
                                yesButton, noButton, yesButton, R.string.yes, R.string.no);
                // Both references are cleared right after the confirmation is requested.
                trainer.infoDialog = null;
                trainer.getAppComponent().pendingDialog = null;
                break;
            default:
                trainer.showFinishDialog(false);
                break;
        }
    }
}
