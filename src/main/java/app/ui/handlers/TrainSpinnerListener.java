/*
 * Handles choices in a card page's option spinner for an ATrain5_1 session. Unless the skip flag
 * swallows the call, it first resolves the word at the activity's current position. It reuses the
 * cached sessionState when its id matches, and otherwise reads the word from the word table and
 * caches it. Position 0 opens the edit screen, and position 1 flips isFinished and runs a task on
 * the word; both need a word. The four option positions each flip a flag, save it, and then either
 * restart the test or post a delayed redraw.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.task.BackgroundTask;

import com.torrefen.ATrain5_1;
import com.torrefen.AWordEdit;

import app.model.Word;

/**
 * Spinner item-selected listener for the options dropdown in {@link CardPageView}.
 *
 * <p>Handles position 0 (open word edit screen), position 1 (toggle
 * "finished" flag and run a task on the current word) and the option
 * positions given to the constructor: images, night mode, subtitle and
 * title. The first selection after {@code skipFlags[0]} was set is
 * ignored.</p>
 */
public final class TrainSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final CardPageView owner;
    /**
     * Only element 0 is used. When it is true, the next selection is dropped and the flag is
     * cleared, so one call is swallowed each time it is set.
     */
    public final boolean[] skipFlags;
    /**
     * Tested before position 1, so an editPosition of 1 would take over the finished toggle.
     */
    public final int editPosition;
    public final int resetPosition;
    public final int markPosition;
    public final int clearPosition;

    public TrainSpinnerListener(CardPageView owner, boolean[] skipFlags, int editPosition, int resetPosition, int markPosition, int clearPosition) {
        this.owner = owner;
        this.skipFlags = skipFlags;
        this.editPosition = editPosition;
        this.resetPosition = resetPosition;
        this.markPosition = markPosition;
        this.clearPosition = clearPosition;
    }

    @Override
	public final void onItemSelected(AdapterView<?> parent, View element, int position, long id) {
    	CardPageView cardPageView = this.owner;
        ATrain5_1 activityInstance = cardPageView.activity;

        if (skipFlags[0]) {
            skipFlags[0] = false;
            return;
        }

        // An empty or missing id list, or a position outside 0 to size minus 1, leaves wordId null
        // and with it the word; for example, position 5 in a list of 5 ids gives no word.
        int trainPosition = activityInstance.currentPosition;
        Long wordId = null;
        
        // Safely get word ID with validation
        if (activityInstance.wordIdList != null && !activityInstance.wordIdList.isEmpty() && 
            trainPosition >= 0 && trainPosition < activityInstance.wordIdList.size()) {
            wordId = (Long) activityInstance.wordIdList.get(trainPosition);
        }
        
        // Get dictionary2 instance if wordId is valid
        Word dictionary2 = null;
        // The lookup runs before the position is tested, so even option toggles may read the
        // database when the cached sessionState does not match.
        if (wordId != null) {
            // First try to use cached sessionState if valid for this position
            if (trainPosition == activityInstance.currentPosition && 
                activityInstance.sessionState != null && 
                activityInstance.sessionState.id == wordId) {
                dictionary2 = activityInstance.sessionState;
            } else {
                // Otherwise load from database
                dictionary2 = activityInstance.getDatabase()
                        .getMetaTable().getById(wordId);
                
                // Update sessionState for the current position
                if (trainPosition == activityInstance.currentPosition) {
                    activityInstance.sessionState = dictionary2;
                }
            }
        }

        if (position == 0) {
            if (dictionary2 != null) {
                Intent intent = new Intent(activityInstance, AWordEdit.class);
                intent.putExtra("id", dictionary2.id);
                intent.putExtra("dictionary_id", activityInstance.getDictionaryId());
                activityInstance.startActivityForResult(intent, 0);
            }
        } else if (position == editPosition) {
            // isLoaded is flipped and saved through saveShowImagesInTrain under the activity's
            // dictionaryIndex. The redraw is posted as DelayedTask code 2 after 50 ms instead of
            // restarting the test directly.
            activityInstance.isLoaded = !activityInstance.isLoaded;
            activityInstance.getAppComponent().getAppUtils().saveShowImagesInTrain(
                    activityInstance, activityInstance.getDictionaryId(), activityInstance.dictionaryIndex, activityInstance.isLoaded);
            new android.os.Handler().postDelayed(new DelayedTask(2, this), 50);
        } else if (position == 1) {
            if (dictionary2 != null) {
                // Flips isFinished first, then passes the word to BackgroundTask code 8 with this
                // listener.
                activityInstance.isFinished = !activityInstance.isFinished;
                activityInstance.getDatabase().runInDatabase(
                        new BackgroundTask(8, this, dictionary2));
            }
        } else if (position == resetPosition) {
            // The new value is the negation of the stored setting. After saving, the activity
            // theme and the card colors are refreshed, the sound spinner is rebuilt and the test
            // restarts.
            Dimens.nightMode = !activityInstance.appComponent.getAppUtils().isNightModeEnabled(activityInstance);
            activityInstance.appComponent.getAppUtils().saveNightMode(activityInstance, Dimens.nightMode);
            activityInstance.applyTheme();
            cardPageView.applyColors();
            CardPageView.updateSoundSpinner(cardPageView);
            activityInstance.startTest();
        } else if (position == markPosition) {
            // isReady is stored as the subtitle setting and isActive as the title setting, and
            // each toggle is followed by startTest.
            activityInstance.isReady = !activityInstance.isReady;
            activityInstance.getAppComponent().getAppUtils().saveSubtitleVisible(
                    activityInstance, activityInstance.getDictionaryId(), activityInstance.dictionaryIndex, activityInstance.isReady);
            activityInstance.startTest();
        } else if (position == clearPosition) {
            activityInstance.isActive = !activityInstance.isActive;
            activityInstance.getAppComponent().getAppUtils().saveTitleVisible(
                    activityInstance, activityInstance.getDictionaryId(), activityInstance.dictionaryIndex, activityInstance.isActive);
            activityInstance.startTest();
        }
    }

    /**
     * Deselection needs no action.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
        // Nothing to do here
    }
}
