/*
 * Reacts to choices in a training screen's options spinner by toggling a setting, saving it and
 * redrawing. Mode 0 treats the host as ATrain3 and any other mode treats it as ATrain8. The option
 * fields hold the spinner positions of the individual choices. flags[0] is shared with the caller,
 * and selections are ignored while it is true.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.model.Word;
import app.task.BackgroundTask;
import app.util.AppUtils;

import com.torrefen.ATrain3;
import com.torrefen.ATrain8;
import com.torrefen.AWordEdit;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final Activity activity;
    public final int secondOption;
    public final int mode;
    public final int firstOption;
    public final int thirdOption;
    public final boolean[] flags;


    public SpinnerSelectionListener(Activity host, boolean[] flags, int firstOption, int secondOption, int thirdOption, int action) {
        mode = action;
        activity = host;
        this.flags = flags;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
    }


    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        switch (mode) {
            case 0: {
                if (!flags[0]) {
                    ATrain3 train = (ATrain3) activity;
                    if (position == firstOption) {
                        train.controller.getAppUtils().getClass();
                        // Night mode is set to the opposite of the stored setting and kept in
                        // Dimens.nightMode; it is then saved, and the theme and the training are
                        // reloaded.
                        boolean showAnswer = !AppUtils.isNightModeEnabled(train);
                        Dimens.nightMode = showAnswer;
                        AppUtils utils = train.controller.getAppUtils();
                        boolean s = Dimens.nightMode;
                        utils.getClass();
                        AppUtils.saveNightMode(train, s);
                        train.applyTheme();
                        train.loadTraining(true);
                    } else if (position == secondOption) {
                        // Auto-play becomes the negation of the stored value read through
                        // isMiniCard and is written back under key 26 as 1 or 0.
                        boolean autoPlay = train.getDataStore().getBooleanTable().isMiniCard();
                        Dimens.autoPlay = !autoPlay;
                        train.getDataStore().getBooleanTable();
                        train.getDataStore().getBooleanTable().setValue(26, Dimens.autoPlay ? 1 : 0, null);
                        train.setupMenu();
                        // Turning auto-play on restarts the loop: the loop is stopped, the loop
                        // handler gets an empty message when it is present, and the loop is
                        // started again. Turning auto-play off only rebuilds the menu.
                        if (Dimens.autoPlay) {
                            train.stopLoop();
                            Handler handler = train.loopCallback;
                            if (handler != null) {
                                Message msg = handler.obtainMessage();
                                train.loopCallback.sendMessage(msg);
                            }
                            train.startLoop();
                        }
                    } else if (position == thirdOption) {
                        // The sS flag is saved per training id and training type, so each training
                        // keeps its own value.
                        train.sS = !train.sS;
                        AppUtils utils = train.getController().getAppUtils();
                        long trainingId = train.getCurrentId();
                        int mode = train.trainType;
                        boolean isFav = train.sS;
                        utils.getClass();
                        AppUtils.saveSubtitleVisible(train, trainingId, mode, isFav);
                        train.loadTraining(false);
                    }
                }
                break;
            }
            default: {
                if (!flags[0]) {
                    ATrain8 train = (ATrain8) activity;
                    Word word = train.getCurrentWord();
                    // Positions are tested in the order 0, firstOption, 1, secondOption,
                    // thirdOption, so when an option field equals 0 or 1, the earlier fixed branch
                    // wins.
                    if (position == 0) {
                        if (word != null) {
                            // Opening the editor marks the answer as shown; the edit screen
                            // receives the word id and the dictionary id and returns a result
                            // under request code 0.
                            train.answerShown = true;
                            Intent intent = new Intent(train, AWordEdit.class);
                            intent.putExtra("id", word.id);
                            intent.putExtra("dictionary_id", train.getDictionaryId());
                            train.startActivityForResult(intent, 0);
                        }
                    } else if (position == firstOption) {
                        // Image visibility is saved per dictionary and training mode, and then the
                        // word is shown again.
                        train.showImages = !train.showImages;
                        AppUtils utils = train.getAppContext().getAppUtils();
                        long trainingId = train.getDictionaryId();
                        int trainingMode = train.trainMode;
                        boolean images = train.showImages;
                        utils.getClass();
                        AppUtils.saveShowImagesInTrain(train, trainingId, trainingMode, images);
                        train.showWord(false);
                    } else if (position == 1) {
                        if (word != null) {
                            // The learned flag flips in memory at once, while the database change
                            // runs as background task 10 with this listener and the word.
                            train.learned = !train.learned;
                            train.getDatabase().runInDatabase(new BackgroundTask(10, this, word));
                            train.initEditMenu();
                        }
                    } else if (position == secondOption) {
                        train.getAppContext().getAppUtils().getClass();
                        boolean b2 = !AppUtils.isNightModeEnabled(train);
                        // Night mode toggles as in mode 0, but here the views and the sound menu
                        // are rebuilt before the word is redrawn with true.
                        Dimens.nightMode = b2;
                        AppUtils utils = train.getAppContext().getAppUtils();
                        boolean s = Dimens.nightMode;
                        utils.getClass();

                        AppUtils.saveNightMode(train, s);
                        train.setupViews();
                        train.initSoundMenu();
                        train.showWord(true);
                    } else if (position == thirdOption) {
                        // Tag visibility is stored through saveTitleVisible per dictionary and
                        // training mode.
                        train.showTags = !train.showTags;
                        AppUtils utils = train.getAppContext().getAppUtils();
                        long trainingId = train.getDictionaryId();
                        int trainingMode = train.trainMode;
                        boolean expanded = train.showTags;
                        utils.getClass();
                        AppUtils.saveTitleVisible(train, trainingId, trainingMode, expanded);
                        train.showWord(false);
                    }
                }
            }
        }
    }


    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
