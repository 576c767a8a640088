package app.ui.handlers;

import android.view.View;

import app.study.StudySession;

/**
 * Modes 0, 1 and 2 do nothing on click. Mode 3 and any unknown mode clear the study progress.
 */
public final class PopupButtonListener implements View.OnClickListener {

    public final int mode;


    public PopupButtonListener(int action) {
        mode = action;
    }

    public PopupButtonListener(StudySession session, int action) {
        mode = action;
    }


    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 3:
                StudySession.clearProgress();
                break;
            case 2:
                break;
            case 1:
                break;
            case 0:
                break;
            default:
                StudySession.clearProgress();
                break;
        }
    }
}
