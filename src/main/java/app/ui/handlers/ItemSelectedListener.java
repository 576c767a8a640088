/*
 * Reacts to choices in a training screen's option spinner. It casts the stored activity to ATrain1
 * in mode 0 or to ATrain4 otherwise, then runs the matching option. Each branch reads the current
 * word, then compares the position with 0, checkPosition, 1, and then the reset, clear, step and
 * mark positions, and the first match wins. Option toggles flip a flag on the activity, save it
 * for the dictionary and training mode through the app utilities, and redraw the word. The shared
 * flags array is only read here; while its first element is true, every selection is dropped.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.db.BatchWriter;
import app.task.BackgroundTask;

import com.torrefen.ATrain1;
import com.torrefen.ATrain4;
import com.torrefen.AWordEdit;

import app.model.Dictionary2;

/**
 * Handles item selection events from the option spinners of the training screens.
 *
 * <p>Used in two mode variants:
 * <ul>
 *   <li>Mode 0 – {@link ATrain1}.</li>
 *   <li>Any other mode – {@link ATrain4}.</li>
 * </ul>
 * Position 0 opens the word edit screen, position 1 runs a task on the current
 * word; the other option positions are given to the constructor. While
 * {@code flags[0]} is set, selections are ignored.</p>
 */
public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    /**
     * Picks the activity type: 0 casts to ATrain1, and any other value casts to ATrain4.
     */
    public final int mode;
    public final Activity activity;
    /**
     * Shared with the caller. Only flags[0] is read, and while it is true onItemSelected does
     * nothing and never clears it.
     */
    public final boolean[] flags;
    /**
     * Spinner position that toggles image display. It is tested before position 1, so if it were 1
     * the image toggle would run instead of the word task.
     */
    public final int checkPosition;
    /**
     * Spinner position that flips night mode.
     */
    public final int resetPosition;
    /**
     * Spinner position that flips Dimens.autoPlay and writes it under key 26.
     */
    public final int clearPosition;
    /**
     * Spinner position that flips the transcription or subtitle setting.
     */
    public final int stepPosition;
    /**
     * Spinner position that flips the tags or title setting.
     */
    public final int markPosition;

    /**
     * The option positions are not checked against each other; if two are equal, only the earlier
     * test in the onItemSelected chain runs.
     */
    public ItemSelectedListener(Activity activity, boolean[] flags, int checkPosition, int resetPosition, int clearPosition, int stepPosition, int markPosition, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.flags = flags;
        this.checkPosition = checkPosition;
        this.resetPosition = resetPosition;
        this.clearPosition = clearPosition;
        this.stepPosition = stepPosition;
        this.markPosition = markPosition;
    }

    // Nothing to do when nothing is selected.
    private void nothingSelectedInTrain1(AdapterView<?> view) {
    }

    // Nothing to do when nothing is selected.
    private void nothingSelectedInTrain4(AdapterView<?> view) {
    }

    @Override
	public final void onItemSelected(AdapterView<?> parent, View element, int position, long id) {
    	switch (mode) {
            // ATrain1
            case 0:
            	// Throws ClassCastException if mode 0 is used with an activity that is not an
            	// ATrain1.
            	ATrain1 aTrain1 = (ATrain1) activity;

                if(!flags[0]) {
                    // The word at the activity's current position. It may be null, and then
                    // positions 0 and 1 do nothing while the option toggles still run.
                    Dictionary2 dictionary2 = aTrain1.getWordAt(aTrain1.position);
                    if (position == 0) {
                        if (dictionary2 != null) {
                            // Marks the answer as wrong before leaving for the edit screen. The
                            // screen is started with request code 0, so the result comes back to
                            // this activity.
                            aTrain1.wrongAnswerChosen = true;

                            Intent intent = new Intent(aTrain1, AWordEdit.class);
                            intent.putExtra("id", dictionary2.id);
                            intent.putExtra("dictionary_id", aTrain1.getDictionaryId());
                            aTrain1.startActivityForResult(intent, 0);
                        }

                    } else if (position == checkPosition) {
                        // Flips image display, saves the new value for this dictionary and
                        // training mode, and then redraws the word with showWord(false).
                        aTrain1.showImagesFlag = !aTrain1.showImagesFlag;
                        aTrain1.getAppContext().getAppUtils().saveShowImagesInTrain(
                                aTrain1, aTrain1.getDictionaryId(),
                                aTrain1.mode, aTrain1.showImagesFlag);
                        aTrain1.showWord(false);

                    } else if (position == 1) {
                        if (dictionary2 != null) {
                            // Hands the word to a BackgroundTask with code 5 together with this
                            // listener, then rebuilds the edit menu.
                            aTrain1.getDatabase().runInDatabase(
                                    new BackgroundTask(5, this, dictionary2));
                            aTrain1.setupEditMenu();
                        }

                    } else if (position == resetPosition) {
                        // Day/night
                        Dimens.nightMode = !aTrain1.appHelper.getAppUtils()
                                .isNightModeEnabled(aTrain1);

                        // The new night-mode value is the negation of the stored setting rather
                        // than of Dimens.nightMode, so it follows the saved value even when the
                        // static field differs. It is saved, the theme is reapplied and the word
                        // is redrawn with showWord(true).
                        aTrain1.appHelper.getAppUtils().saveNightMode(aTrain1, Dimens.nightMode);
                        aTrain1.applyTheme();
                        aTrain1.showWord(true);

                    } else if (position == clearPosition) {
                        // Mini
                        Dimens.autoPlay = !aTrain1.getDatabase()
                                .getBooleanTable().isMiniCard();
                        // The new autoPlay value is the negation of the stored isMiniCard value,
                        // and the same boolean table then receives the write.
                        BatchWriter booleanTable = aTrain1.getDatabase().getBooleanTable();
                        aTrain1.getDatabase().getBooleanTable();
                        // Stores the value as an integer: autoPlay true writes 1 and false writes
                        // 0.
                        booleanTable.setValue(26, Dimens.autoPlay == false ? 0 : 1, null);
                        aTrain1.setupEditMenu();

                        // Only when autoPlay turns on, the carousel is stopped, an empty message
                        // goes to mediaHelper if it exists, and the carousel is started again.
                        // Turning it off only updates the stored value and the menu.
                        if (Dimens.autoPlay == true) {
                            aTrain1.stopCarousel();

                            if (aTrain1.mediaHelper != null) {
                                Message msg = aTrain1.mediaHelper.obtainMessage();
                                aTrain1.mediaHelper.sendMessage(msg);
                            }

                            aTrain1.startCarousel();
                        }

                    } else if (position == stepPosition) {
                        // Subtitle
                        aTrain1.showTranscriptionFlag = !aTrain1.showTranscriptionFlag;
                        // Same pattern as the image toggle, applied to the transcription flag and
                        // saved as the subtitle setting.
                        aTrain1.getAppContext().getAppUtils().saveSubtitleVisible(
                                aTrain1, aTrain1.getDictionaryId(),
                                aTrain1.mode, aTrain1.showTranscriptionFlag);
                        aTrain1.showWord(false);

                    } else if (position == markPosition) {
                        // Title
                        aTrain1.showTagsFlag = !aTrain1.showTagsFlag;
                        // Same pattern, applied to the tags flag and saved as the title setting.
                        aTrain1.getAppContext().getAppUtils().saveTitleVisible(
                                aTrain1, aTrain1.getDictionaryId(),
                                aTrain1.mode, aTrain1.showTagsFlag);
                        aTrain1.showWord(false);
                    }
                }
            	break;

            // ATrain4
            default:
            	// Throws ClassCastException if a nonzero mode is used with an activity that is not
            	// an ATrain4.
            	ATrain4 aTrain4 = (ATrain4) activity;

            	if(!flags[0]) {
                    int currentMode = ATrain4.MODE_DEFAULT;
                    // ATrain4 supplies its current word directly instead of a lookup by position.
                    // A null word again disables positions 0 and 1.
                    Dictionary2 dictionary2 = aTrain4.getCurrentWord();
                    if (position == 0) {
                        if (dictionary2 != null) {
                            // Records that a hint was used before opening the edit screen with
                            // request code 0.
                            aTrain4.hintUsed = true;

                            Intent intent = new Intent(aTrain4, AWordEdit.class);
                            intent.putExtra("id", dictionary2.id);
                            intent.putExtra("dictionary_id", aTrain4.getDictionaryId());
                            aTrain4.startActivityForResult(intent, 0);
                        }

                    } else if (position == checkPosition) {
                        aTrain4.imagesEnabled = !aTrain4.imagesEnabled;
                        aTrain4.getHelper().getAppUtils()
                                .saveShowImagesInTrain(
                                        aTrain4, aTrain4.getDictionaryId(),
                                        aTrain4.mode, aTrain4.imagesEnabled);
                        aTrain4.showNextWord(false);

                    } else if (position == 1) {
                        if (dictionary2 != null) {
                            // Unlike the ATrain1 branch, the learned flag is flipped before the
                            // word goes to BackgroundTask code 7, and then the menu is rebuilt.
                            aTrain4.learned = !aTrain4.learned;
                            aTrain4.getRepository().runInDatabase(
                                    new BackgroundTask(
                                            7,
                                            this, dictionary2));
                            aTrain4.setupMenu();
                        }

                    } else if (position == resetPosition) {
                        // Day/night
                        Dimens.nightMode = !aTrain4.helper.getAppUtils().isNightModeEnabled(
                                aTrain4);

                        aTrain4.helper.getAppUtils().saveNightMode(aTrain4, Dimens.nightMode);
                        aTrain4.applyTheme();
                        // Besides reapplying the theme, this branch rebuilds the sound menu before
                        // redrawing with showNextWord(true).
                        aTrain4.setupSoundMenu();
                        aTrain4.showNextWord(true);

                    } else if (position == clearPosition) {
                        // Mini
                        Dimens.autoPlay = !aTrain4.getRepository()
                                .getBooleanTable().isMiniCard();
                        BatchWriter booleanTable = aTrain4
                                .getRepository()
                                .getBooleanTable();
                        aTrain4.getRepository().getBooleanTable();
                        // Same integer encoding under key 26 as the ATrain1 branch: 1 for on, 0
                        // for off.
                        booleanTable.setValue(26, Dimens.autoPlay == false ?
                                        0 : 1, null);
                        aTrain4.setupMenu();

                        // When autoPlay turns on, the timer is restarted around an empty message
                        // to focusRequest, the same sequence as the carousel restart in the
                        // ATrain1 branch.
                        if (Dimens.autoPlay == true) {
                            aTrain4.stopTimer();

                            if (aTrain4.focusRequest != null) {
                                Message msg = aTrain4.focusRequest
                                        .obtainMessage();
                                aTrain4.focusRequest.sendMessage(msg);
                            }

                            aTrain4.startTimer();
                        }

                    } else if (position == stepPosition) {
                        // Subtitle
                        aTrain4.transcriptionEnabled = !aTrain4.transcriptionEnabled;
                        // The transcription flag is saved as the subtitle setting, then the word
                        // is redrawn without the theme refresh.
                        aTrain4.getHelper().getAppUtils()
                                .saveSubtitleVisible(
                                        aTrain4, aTrain4.getDictionaryId(),
                                        aTrain4.mode, aTrain4.transcriptionEnabled);
                        aTrain4.showNextWord(false);

                    } else if (position == markPosition) {
                        // Title
                        aTrain4.tagsEnabled = !aTrain4.tagsEnabled;
                        // The tags flag is saved as the title setting, followed by the same
                        // showNextWord(false) redraw.
                        aTrain4.getHelper().getAppUtils().saveTitleVisible(
                                aTrain4, aTrain4.getDictionaryId(),
                                aTrain4.mode, aTrain4.tagsEnabled);
                        aTrain4.showNextWord(false);
                    }
                }
            	break;
    	}

    }

    /**
     * Deselection needs no action in either mode.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
