/*
 * Dismissing the overlay clears the owner screen's back handler, and code picks which screen the
 * owner is.
 */
package app.callbacks;

import android.view.View;

import com.torrefen.ATrainSelect;
import com.torrefen.AWordAdd;

/**
 * Told when a screen's hint overlay closes. Code 23: the training choice screen lets go of it, so
 * its taps and back key work again. Code 24: the same for the word add screen.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int code;
    public final Object owner;

    public ClickHandler(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Any code other than 24 treats owner as an ATrainSelect; an owner of another type fails
        // the cast with ClassCastException.
        if (this.code == 24) {
            ((AWordAdd) this.owner).backHandler = null;
        } else {
            ((ATrainSelect) this.owner).backHandler = null;
        }
    }
}
