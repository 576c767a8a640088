/*
 * Starts a 300 ms resize animation on the screen's error text. When latinIds[0] is set, the text
 * is first reset to zero height, fully transparent and visible, and EditResizeAnimation gets mode
 * 0; otherwise it gets mode 1 and starts from the text's current state.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.LinearLayout;

import com.torrefen.AWordEdit;

/* AWordEdit */
public final class EditRevealRunnable implements Runnable {
    public final double translationTextHeight;
    public final LinearLayout.LayoutParams lp;
    public final AWordEdit edit;
    /**
     * Only index 0 is read, at run time, so a value stored into the array after construction still
     * decides the branch.
     */
    public final Long[] latinIds;
    
    public EditRevealRunnable(AWordEdit activity, Long[] latinDictionaryId, LinearLayout.LayoutParams errorParams, double textViewHeight) {
        edit = activity;
        latinIds = latinDictionaryId;
        lp = errorParams;
        translationTextHeight = textViewHeight;
    }
    
    @Override
    public void run() {
        EditResizeAnimation animate;
        if (latinIds[0] != null) {
            lp.height = 0;
            edit.errorText.setLayoutParams(lp);
            edit.errorText.setAlpha(0);
            edit.errorText.setVisibility(View.VISIBLE);
            animate = new EditResizeAnimation(edit, lp,
                    translationTextHeight, 0);
        } else {
            animate = new EditResizeAnimation(edit, lp,
                    translationTextHeight, 1);
        }
        animate.setDuration(300);
        edit.errorText.startAnimation(animate);
    }
}
