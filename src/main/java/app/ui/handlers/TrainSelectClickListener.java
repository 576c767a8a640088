/*
 * Handles two buttons on the training selection screen. Action 0 dismisses backHandler, if set,
 * and moves the pager to page 1; any other action opens the selected-words spinner.
 */
package app.ui.handlers;

import android.view.View;

import com.torrefen.ATrainSelect;

public final class TrainSelectClickListener implements View.OnClickListener {

    public final ATrainSelect owner;
    public final int action;


    public TrainSelectClickListener(ATrainSelect t, int mode) {
        action = mode;
        owner = t;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                if (owner.backHandler != null)
                    owner.backHandler.dismiss();
                owner.mainPager.setCurrentItem(1);
                break;
            }
            default:
                owner.wordsSelectedSpinner.performClick();
        }
    }
}
