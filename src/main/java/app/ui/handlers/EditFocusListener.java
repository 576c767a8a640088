/*
 * Rewrites an example field of the edit screen through the study helper's normalize on each focus
 * change: mode 0 handles the example field and any other mode the example translation field. The
 * second normalize argument is false for the example and true for the translation. The third is
 * true when focus is lost and false when it is gained.
 */
package app.ui.handlers;

import android.view.View;

import com.torrefen.AWordEdit;

/**
 * Reformats the example or example translation text of the word edit screen
 * whenever the field gains or loses focus.
 */
public final class EditFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final AWordEdit edit;

    public EditFocusListener(AWordEdit edit, int mode) {
        this.mode = mode;
        this.edit = edit;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (mode) {
            case 0:
                AWordEdit editWordActivity = edit;
                // Both gaining and losing focus replace the text, so a field that gains focus and
                // then loses it passes through both normalized forms in turn.
                if (!hasFocus) {
                    String fixed = editWordActivity.getAppHelper().getStudyHelper().normalize(editWordActivity.exampleEdit.getText().toString(), false, true);
                    editWordActivity.exampleEdit.setText(fixed);

                } else {
                    String fixed = editWordActivity.getAppHelper().getStudyHelper().normalize(editWordActivity.exampleEdit.getText().toString(), false, false);
                    editWordActivity.exampleEdit.setText(fixed);
                }
                break;
            default:
                if (!hasFocus) {
                    String fixed = edit.getAppHelper().getStudyHelper().normalize(edit.exampleTranslationEdit.getText().toString(), true, true);
                    edit.exampleTranslationEdit.setText(fixed);
                } else {
                    String fixed = edit.getAppHelper().getStudyHelper().normalize(edit.exampleTranslationEdit.getText().toString(), true, false);
                    edit.exampleTranslationEdit.setText(fixed);
                }
                break;
        }
    }
}
