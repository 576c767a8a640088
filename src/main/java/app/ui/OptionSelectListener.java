/*
 * Routes spinner selections to a screen chosen by type. Type 0 sets a filter panel label, and type
 * 1 switches the statistics dictionary and schedules a reload. Types 2 to 6 run the sound menus of
 * several training screens and a card page, and any other type shows a dictionary in the word
 * select screen. Sound handlers save the inverted question or answer sound flag for the current
 * dictionary and mode, then rebuild their menu; their last handled position opens voice settings
 * for that dictionary. owner and data are cast per type, so the caller must pass the matching
 * screen and data shape.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torrefen.AStatistics;
import com.torrefen.ATrain1;
import com.torrefen.ATrain3;
import com.torrefen.ATrain4;
import com.torrefen.ATrain5_1;
import com.torrefen.ATrain8;
import com.torrefen.AWordSelect;
import com.torrefen.R;
import com.torrefen.property.voice.APropertyVoiceSeparate;

import java.util.Timer;

import app.settings2.ScheduledAction;
import app.ui.handlers.CardPageView;
import app.util.AppUtils;

public final class OptionSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Values above 6 fall through to the word dictionary handler.
     */
    public final int type;
    public final Object owner;
    /**
     * A String array of labels for types 0, 1 and the default; a boolean array for the sound
     * types, where element 0 set to true makes the handler ignore the selection.
     */
    public final Object data;

    private final void nothingSelectedFilter(AdapterView adapterView) {
    }

    private final void nothingSelectedStatistics(AdapterView adapterView) {
    }

    private final void nothingSelectedTrain1(AdapterView adapterView) {
    }

    private final void nothingSelectedTrain3(AdapterView adapterView) {
    }

    private final void nothingSelectedTrain4(AdapterView adapterView) {
    }

    private final void nothingSelectedPage(AdapterView adapterView) {
    }

    private final void nothingSelectedTrain8(AdapterView adapterView) {
    }

    private final void nothingSelectedWordSelect(AdapterView adapterView) {
    }

    /**
     * Only a position inside the labels array updates the label; any other position is ignored.
     */
    private final void selectFilterCondition(AdapterView adapterView, int position) {
        String[] items = (String[]) this.data;
        if (position < items.length) {
            if (position >= 0) {
                ((SearchFilterPanel) this.owner).labelView.setText(items[position]);
            }

        }
    }

    /**
     * Unlike the filter handler, this does not check bounds, so the labels must cover every
     * position. The spinner only shows progress when the activity has a mask layout.
     */
    private final void selectStatisticsDictionary(AdapterView adapterView, int position) {
        AStatistics statistics = (AStatistics) this.owner;
        String item = ((String[]) this.data)[position];
        statistics.dictionaryText.setText(item);
        if (statistics.maskLayout != null) {
            Animation anim = AnimationUtils.loadAnimation(statistics, R.anim.rotate);
            statistics.progressIcon.clearAnimation();
            statistics.progressIcon.startAnimation(anim);
            statistics.maskLayout.setVisibility(View.VISIBLE);
        }
        // The n_2 task runs inside a ScheduledAction on a new Timer after 50 ms, so it runs on
        // that Timer's own thread rather than inside this callback. Each selection creates another
        // Timer.
        androidx.media.n_2 selectionTask = new androidx.media.n_2(7, statistics);
        (new Timer()).schedule(new ScheduledAction(6, statistics, selectionTask), 50L);
    }

    private final void selectTrain1Sound(AdapterView adapterView, int position) {
        ATrain1 train = (ATrain1) this.owner;
        if (((boolean[]) this.data)[0]) return;

        if (position == 0) { // toggle question sound
            int mode1 = ATrain1.DEFAULT_VALUE;
            AppUtils utils = train.getAppContext().getAppUtils();
            long dictId = train.getDictionaryId();
            int mode2 = train.mode;
            // Saves the inverse of the current question flag for this dictionary and the screen's
            // mode, then rebuilds the menu so it shows the new state.
            boolean soundEnabled = !train.soundFlags[0];
            utils.getClass();
            AppUtils.saveSoundQuestionTrain(train, dictId, mode2, soundEnabled);
            train.setupSoundMenu();
        } else if (position == 1) { // toggle answer sound

            int mode1 = ATrain1.DEFAULT_VALUE;
            AppUtils utils = train.getAppContext().getAppUtils();
            long dictId = train.getDictionaryId();
            int mode2 = train.mode;
            // Same pattern as position 0, but reads soundFlags[1] and saves it as the answer
            // sound.
            boolean soundEnabled = !train.soundFlags[1];
            utils.getClass();
            AppUtils.saveSoundAnswerTrain(train, dictId, mode2, soundEnabled);
            train.setupSoundMenu();

        } else if (position == 2) { // open voice settings

            // Opens voice settings for result with request code 0, passing the dictionary id under
            // dictionary_id.
            Intent intent = new Intent(train, APropertyVoiceSeparate.class);
            int mode1 = ATrain1.DEFAULT_VALUE;
            intent.putExtra("dictionary_id", train.getDictionaryId());
            train.startActivityForResult(intent, 0);

        }
    }

    private final void selectTrain3Sound(AdapterView adapterView, int position) {
        ATrain3 train = (ATrain3) this.owner;
        if (((boolean[]) this.data)[0]) return;

        // This screen has a single soundOn flag, and its inverse is saved as the answer sound,
        // with getCurrentId as the dictionary id and trainType as the mode.
        if (position == 0) { // toggle sound
            int mode1 = ATrain3.DEFAULT_MODE;
            AppUtils utils = train.getController().getAppUtils();
            long dictId = train.getCurrentId();
            int mode2 = train.trainType;
            boolean soundEnabled = !train.soundOn;
            utils.getClass();
            AppUtils.saveSoundAnswerTrain(train, dictId, mode2, soundEnabled);
            train.setupSoundMenu();

        } else if (position == 1) { // open voice settings

            Intent intent = new Intent(train, APropertyVoiceSeparate.class);
            int mode1 = ATrain3.DEFAULT_MODE;
            intent.putExtra("dictionary_id", train.getCurrentId());
            train.startActivityForResult(intent, 0);

        }
    }

    private final void selectTrain4Sound(AdapterView adapterView, int position) {
        ATrain4 train = (ATrain4) this.owner;
        if (((boolean[]) this.data)[0]) return;

        // Follows the same three-position pattern as selectTrain1Sound, using the soundEnabled
        // array and getHelper for the utilities.
        if (position == 0) { // toggle question sound
            int mode1 = ATrain4.MODE_DEFAULT;
            AppUtils utils = train.getHelper().getAppUtils();
            long dictId = train.getDictionaryId();
            int mode2 = train.mode;
            boolean soundEnabled = !train.soundEnabled[0];
            utils.getClass();
            AppUtils.saveSoundQuestionTrain(train, dictId, mode2, soundEnabled);
            train.setupSoundMenu();
        } else if (position == 1) { // toggle answer sound

            int mode1 = ATrain4.MODE_DEFAULT;
            AppUtils utils = train.getHelper().getAppUtils();
            long dictId = train.getDictionaryId();
            int mode2 = train.mode;
            boolean soundEnabled = !train.soundEnabled[1];
            utils.getClass();
            AppUtils.saveSoundAnswerTrain(train, dictId, mode2, soundEnabled);
            train.setupSoundMenu();

        } else if (position == 2) { // open voice settings

            Intent intent = new Intent(train, APropertyVoiceSeparate.class);
            int mode1 = ATrain4.MODE_DEFAULT;
            intent.putExtra("dictionary_id", train.getDictionaryId());
            train.startActivityForResult(intent, 0);

        }
    }

    private final void selectPageSound(AdapterView adapterView, int position) {
        // The card page works through its activity: flags holds the question and answer state, and
        // dictionaryIndex is saved as the mode. updateSoundSpinner refreshes the page's menu
        // afterwards.
        CardPageView page = (CardPageView) this.owner;
        if (((boolean[]) this.data)[0]) return;

        if (position == 0) { // toggle question sound
            ATrain5_1 train = page.activity;
            ATrain5_1 train1 = page.activity;
            int mode1 = ATrain5_1.NO_EXTRA;
            AppUtils utils = train.getAppComponent().getAppUtils();
            long dictId = train1.getDictionaryId();
            int mode2 = train1.dictionaryIndex;
            boolean soundEnabled = !train1.flags[0];
            utils.getClass();
            AppUtils.saveSoundQuestionTrain(train1, dictId, mode2, soundEnabled);

            CardPageView.updateSoundSpinner(page);
        } else if (position == 1) { // toggle answer sound

            ATrain5_1 train = page.activity;
            ATrain5_1 train1 = page.activity;
            int mode1 = ATrain5_1.NO_EXTRA;
            AppUtils utils = train.getAppComponent().getAppUtils();
            long dictId = train1.getDictionaryId();
            int mode2 = train1.dictionaryIndex;
            boolean soundEnabled = !train1.flags[1];
            utils.getClass();
            AppUtils.saveSoundAnswerTrain(train1, dictId, mode2, soundEnabled);


            CardPageView.updateSoundSpinner(page);
        } else if (position == 2) { // open voice settings

            ATrain5_1 train = page.activity;
            ATrain5_1 train1 = page.activity;
            LinearLayout buttonRow = page.buttonRow;
            int mode1 = ATrain5_1.NO_EXTRA;
            // The test is paused using the page's button row before the voice settings screen is
            // started.
            train.pauseTest(buttonRow);

            Intent intent = new Intent(train1, APropertyVoiceSeparate.class);
            intent.putExtra("dictionary_id", train1.getDictionaryId());
            train1.startActivityForResult(intent, 0);

        }
    }

    private final void selectTrain8Sound(AdapterView adapterView, int position) {
        ATrain8 train = (ATrain8) this.owner;
        if (((boolean[]) this.data)[0]) return;

        // Only the answer sound exists here: the inverse of soundAnswer is saved with trainMode,
        // and initSoundMenu rebuilds the menu.
        if (position == 0) { // toggle sound
            int mode1 = ATrain8.DEFAULT_STATE;
            AppUtils utils = train.getAppContext().getAppUtils();
            long dictId = train.getDictionaryId();
            int mode2 = train.trainMode;
            boolean soundEnabled = !train.soundAnswer;
            utils.getClass();
            AppUtils.saveSoundAnswerTrain(train, dictId, mode2, soundEnabled);
            train.initSoundMenu();

        } else if (position == 1) { // open voice settings

            Intent intent = new Intent(train, APropertyVoiceSeparate.class);
            int mode1 = ATrain8.DEFAULT_STATE;
            intent.putExtra("dictionary_id", train.getDictionaryId());
            train.startActivityForResult(intent, 0);
        }
    }

    private final void selectWordDictionary(AdapterView adapterView, int position) {
        AWordSelect select = (AWordSelect) this.owner;
        // There is no bounds check, so data must have a name for every position. The name is shown
        // first, then showWords reloads the word list.
        select.dictionaryTextView.setText(((String[]) this.data)[position]);
        select.showWords();
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        int i = this.type;
        switch (i) {
            case 0:
                selectFilterCondition(adapterView, position);
                return;
            case 1:
                selectStatisticsDictionary(adapterView, position);
                return;
            case 2:
                selectTrain1Sound(adapterView, position);
                return;
            case 3:
                selectTrain3Sound(adapterView, position);
                return;
            case 4:
                selectTrain4Sound(adapterView, position);
                return;
            case 5:
                selectPageSound(adapterView, position);
                return;
            case 6:
                selectTrain8Sound(adapterView, position);
                return;
            default:
                selectWordDictionary(adapterView, position);
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int type = this.type;
    }

    /**
     * The single constructor for all types, so the caller must pair each type with the owner class
     * and data array its handler casts to.
     */
    public OptionSelectListener(int type, Object owner, Object data) {
        this.type = type;
        this.owner = owner;
        this.data = data;
    }
}
