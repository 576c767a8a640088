/*
 * Forwards clicks on training-screen controls through performClick and showExamples: action 0
 * opens the edit spinner, 1 shows the examples, and any other value opens the sound spinner.
 */
package app.ui.handlers;

import android.view.View;

import com.torrefen.ATrain8;

public final class TrainClickListener2 implements View.OnClickListener {

    public final ATrain8 train;
    public final int action;


    public TrainClickListener2(ATrain8 t, int mode) {
        action = mode;
        train = t;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                train.spEdit.performClick();
                break;
            case 1:
                train.showExamples(true);
                break;
            default:
                train.spSound.performClick();
        }
    }
}
