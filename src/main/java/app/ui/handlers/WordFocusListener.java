/*
 * Focus listener that rewrites one example field through the study helper's normalize on every
 * focus change: code 0 handles exampleEdit, any other code exampleTranslationEdit. The second flag
 * is false for the example and true for its translation; the third is true when focus is lost and
 * false when gained, so the text is replaced both times.
 */
package app.ui.handlers;

import android.view.View;

import com.torrefen.AWordAdd;

/* AWordAdd */
public final class WordFocusListener implements View.OnFocusChangeListener {
    public final AWordAdd add;
    public final int branch;
    
    public WordFocusListener(AWordAdd activity, int hasText) {
        branch = hasText;
        add = activity;
    }
    
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (branch) {
            case 0:
                if (!hasFocus) {
                    add.exampleEdit.setText(add.getAppComponents().getStudyHelper().normalize(add.exampleEdit.getText().toString(), false, true));
                } else {
                    add.exampleEdit.setText(add.getAppComponents().getStudyHelper().normalize(add.exampleEdit.getText().toString(), false, false));
                }
                break;
            default:
                // For example, the translation field losing focus calls normalize(text, true,
                // true), gaining it calls normalize(text, true, false).
                if (!hasFocus) {
                    add.exampleTranslationEdit.setText(add.getAppComponents().getStudyHelper().normalize(add.exampleTranslationEdit.getText().toString(), true, true));
                } else {
                    add.exampleTranslationEdit.setText(add.getAppComponents().getStudyHelper().normalize(add.exampleTranslationEdit.getText().toString(), true, false));
                }
        }
    }
}
