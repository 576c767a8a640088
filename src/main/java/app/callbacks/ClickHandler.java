package app.callbacks;

import android.view.View;

import com.torrefen.ATrainSelect;

/**
 * Told when a screen's hint overlay closes. Code 23: the training choice screen lets go of it, so
 * its taps and back key work again.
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
        ((ATrainSelect) this.owner).backHandler = null;
    }
}
