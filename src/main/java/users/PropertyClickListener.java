/*
 * Applies the end state of the action menu's fade. The menu's visibility follows the visible flag,
 * and when it is shown the user grid gets bottom padding equal to the menu's height.
 */
package users;

import android.view.View;

import com.torrefen.sharedPackage.AWordPackageUsers;

/**
 * Clicked when the action menu's fade ends: the menu is shown or hidden, and while shown the user
 * grid keeps room for it at the bottom.
 */
public final class PropertyClickListener implements View.OnClickListener {
    public final AWordPackageUsers activity;
    public final boolean visible;

    public PropertyClickListener(AWordPackageUsers activity, boolean visible, int kind) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public final void onClick(View view) {
        AWordPackageUsers a = this.activity;
        a.actionMenu.setVisibility(this.visible ? View.VISIBLE : View.GONE);
        if (this.visible) {
            // Uses the menu's current height; only the show path touches the padding.
            a.userGridView.setPaddingRelative(0, 0, 0, a.actionMenu.getHeight());
        }
    }
}
