/*
 * Bookkeeping for one tap. run decides right or wrong by comparing word ids, writes the answer
 * records through the file store and changes rates through setRate. setRate updates the level,
 * then the stored rate, then the in-memory Word.
 */
package app.ui.handlers;

import com.torrefen.ATrain1;

import app.db.DatabaseManager;
import app.model.CardDraft;
import app.model.Difficulty;
import app.model.Word;
import app.task.Task2;
import app.util.AppUtils;

/**
 * Stores a tap on a candidate of ATrain1 (find the word or the translation). A right tap stores
 * answer1 and raises the asked word's rate; a wrong tap stores answer1 for the tapped word and
 * answer2 for the asked one, and lowers both rates. The step is the matching training's rate3.
 */
public final class TrainAnswerCallback extends Task2 {
    public final ATrain1 train;
    public final CardDraft answer1;
    public final CardDraft answer2;
    public final boolean clean;
    public final Word asked;
    public final Word tapped;

    public TrainAnswerCallback(ATrain1 train, CardDraft answer1, CardDraft answer2, boolean clean, Word asked, Word tapped) {
        super(0);
        this.train = train;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.clean = clean;
        this.asked = asked;
        this.tapped = tapped;
    }

    @Override
    public final void run() {
        DatabaseManager db = train.getDatabase();
        boolean right = asked.id == tapped.id;
        int step = difficulty().rate3;
        // correct is set before the insert so the stored row carries it; answer2 is inserted with
        // whatever it already holds.
        answer1.correct = right;
        db.getFileStore().insert(answer1, true);
        if (right) {
            // Only a clean answer (no example, flip or revealed answer) raises the rate.
            if (clean) {
                // The rate number goes down here: with step 3, rate 10 becomes 7.
                setRate(db, asked, asked.rate - step);
            }
            return;
        }
        db.getFileStore().insert(answer2, true);
        // Both words move by the same step: with step 3, tapped rate 4 and asked rate 10 become 7
        // and 13.
        setRate(db, tapped, tapped.rate + step);
        setRate(db, asked, asked.rate + step);
    }

    private void setRate(DatabaseManager db, Word word, int rate) {
        // updateLevel is called while word.rate still holds the old value; the in-memory rate
        // changes only after both table calls.
        db.getMetaTable().updateLevel(word, train.getAppContext());
        db.getMetaTable().setRate(word, rate);
        word.rate = rate;
    }

    private Difficulty difficulty() {
        int level = AppUtils.getSdlVersion(train);
        for (Difficulty item : Difficulty.values()) {
            if (item.level == level) {
                return item;
            }
        }
        // When no Difficulty has the reported level, VERY_EASY is used, so run always gets a step.
        return Difficulty.VERY_EASY;
    }
}
