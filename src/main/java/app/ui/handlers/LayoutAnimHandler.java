/*
 * Handler whose message starts a 300 ms animation on an activity's spellLayout. The activity is
 * cast to AWordAdd for kind 0 and to AWordEdit for every other kind, so the activity passed in
 * must match the kind. To show the layout, the handler first sets its height to zero, its alpha to
 * zero and makes it visible, then runs the panel animation in mode 0. To hide it, the handler runs
 * mode 1 on the layout as it stands. Each animation receives this handler itself, so it can read
 * the params and scale fields.
 */
package app.ui.handlers;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

// Shows or hides the spelling layout of AWordAdd (kind 0) or AWordEdit (other kinds) with an animation
public final class LayoutAnimHandler extends Handler {
    public final int kind;
    public final Activity activity;
    public final boolean visible;
    public final LinearLayout.LayoutParams params;
    public final double scale;


    public LayoutAnimHandler(Activity activity, boolean visible, LinearLayout.LayoutParams params, double scale, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.visible = visible;
        this.params = params;
        this.scale = scale;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (kind) {
            case 0:
                AWordAdd act = (AWordAdd) activity;
                if (visible) {
                    // Height and alpha are zeroed before VISIBLE is set, so the layout does not
                    // appear at its previous size before the grow animation starts.
                    params.height = 0;
                    act.spellLayout.setLayoutParams(params);
                    act.spellLayout.setAlpha(0.0f);
                    act.spellLayout.setVisibility(View.VISIBLE);
                    Animation lp = new AddPanelAnimation(this, 0);
                    lp.setDuration(300);
                    act.spellLayout.startAnimation(lp);
                } else {
                    // Hiding changes neither params nor visibility here; all of that is left to
                    // mode 1 of the animation.
                    Animation lp = new AddPanelAnimation(this, 1);
                    lp.setDuration(300);
                    act.spellLayout.startAnimation(lp);
                }
                break;
            default:
                AWordEdit aWordEdit = (AWordEdit) activity;
                // Same show and hide steps as kind 0, using EditLayoutAnimation on the edit
                // screen's spellLayout.
                if (visible) {
                    params.height = 0;
                    aWordEdit.spellLayout.setLayoutParams(params);
                    aWordEdit.spellLayout.setAlpha(0.0f);
                    aWordEdit.spellLayout.setVisibility(View.VISIBLE);
                    Animation lp2 = new EditLayoutAnimation(this, 0);
                    lp2.setDuration(300);
                    aWordEdit.spellLayout.startAnimation(lp2);
                } else {
                    Animation lp2 = new EditLayoutAnimation(this, 1);
                    lp2.setDuration(300);
                    aWordEdit.spellLayout.startAnimation(lp2);
                }
                break;
        }
    }
}
