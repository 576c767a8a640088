/*
 * onClick shows activity.menuLayout when show is true and otherwise sets it to GONE, so the hidden
 * menu takes no layout space. The result depends only on show, so the listener may be called with
 * a null view.
 */
package common;

import android.view.View;

import com.torrefen.AWordPackage;

/**
 * Runs when AWordPackage's menu fade ends (kind 1): the menu stays shown, or is taken away.
 */
public final class PropertyClickListener implements View.OnClickListener {
    public final AWordPackage activity;
    public final boolean show;
    public final int kind;

    public PropertyClickListener(AWordPackage activity, boolean show, int kind) {
        this.activity = activity;
        this.show = show;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        this.activity.menuLayout.setVisibility(this.show ? View.VISIBLE : View.GONE);
    }
}
