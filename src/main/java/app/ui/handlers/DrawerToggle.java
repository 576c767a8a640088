/*
 * Keeps a toolbar's arrow drawable and the value passed to the toolbar wrapper in step with a
 * navigation drawer at start gravity. Drawer callbacks feed setProgress: a slide clamps its offset
 * to 0..1, while open and close set the ends and also tell the drawer fragment and refresh the
 * options menu. syncState reads the drawer's current open state and installs the arrow as the
 * navigation icon. toggleDrawer opens or closes the drawer according to its lock mode. The
 * toolbar's navigation click goes to a selector 10 ButtonActionListener built on this object.
 */
package app.ui.handlers;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.w2_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import app.actions.ButtonActionListener;
import app.graphics.ArrowDrawable;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.R;

public final class DrawerToggle implements DrawerLayout.DrawerListener {
    public final ArrowDrawable arrowDrawable;
    public final int closeDescRes;
    public final DrawerLayout drawerLayout;
    public boolean opened;
    public final int openDescRes;
    public final ANavigationDrawerFragment drawerFragment;
    public final w2_2 toolbarWrapper;

    public DrawerToggle(ANavigationDrawerFragment aNavigationDrawerFragment, FragmentActivity fragmentActivity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerFragment = aNavigationDrawerFragment;
        this.opened = false;
        this.toolbarWrapper = new w2_2(toolbar);
        toolbar.setNavigationOnClickListener(new ButtonActionListener(10, this));
        this.drawerLayout = drawerLayout;
        // Open and close use the same string resource, so the value passed to F is the same in
        // both states.
        this.openDescRes = R.string.empty;
        this.closeDescRes = R.string.empty;
        this.arrowDrawable = new ArrowDrawable(((Toolbar) this.toolbarWrapper.b).getContext());
    }

    @Override
    public final void onOpened(View view) {
        setProgress(1.0f);
        w2_2 wrapper = this.toolbarWrapper;
        int i = this.closeDescRes;
        wrapper.F(i);
        ANavigationDrawerFragment aNavigationDrawerFragment = this.drawerFragment;
        aNavigationDrawerFragment.refreshViews();
        aNavigationDrawerFragment.clickEditIfEnabled();
        // isAdded guards getActivity, which returns null for a fragment that is not attached.
        if (aNavigationDrawerFragment.isAdded()) {
            // Records once, in the field and in default shared preferences under
            // navigation_drawer_learned, that the drawer has been opened; later openings skip the
            // write.
            if (!aNavigationDrawerFragment.drawerLearned) {
                aNavigationDrawerFragment.drawerLearned = true;
                PreferenceManager.getDefaultSharedPreferences(aNavigationDrawerFragment.getActivity()).edit().putBoolean("navigation_drawer_learned", true).apply();
            }
            aNavigationDrawerFragment.getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public final void onClosed(View view) {
        setProgress(0.0f);
        w2_2 wrapper = this.toolbarWrapper;
        int i = this.openDescRes;
        wrapper.F(i);
        ANavigationDrawerFragment aNavigationDrawerFragment = this.drawerFragment;
        aNavigationDrawerFragment.clickEditIfEnabled();
        if (aNavigationDrawerFragment.isAdded()) {
            aNavigationDrawerFragment.getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public final void onSlide(float f) {
        // Clamps the slide offset so values outside 0..1 never reach the drawable; for example,
        // 1.2 becomes 1.0 and -0.1 becomes 0.0.
        setProgress(Math.min(1.0f, Math.max(0.0f, f)));
    }

    public final void setProgress(float f) {
        ArrowDrawable drawable = this.arrowDrawable;
        // flipped changes only at the exact ends, becoming true at 1 and false at 0. Any value in
        // between leaves it as it was, so a partial slide keeps the direction from the last full
        // open or close.
        if (f == 1.0f) {
            if (!drawable.flipped) {
                drawable.flipped = true;
                drawable.invalidateSelf();
            }
        } else if (f == 0.0f) {
            if (drawable.flipped) {
                drawable.flipped = false;
                drawable.invalidateSelf();
            }
        }
        drawable.setProgress(f);
    }

    public final void syncState() {
        // 8388611 is Gravity.START; every lookup in this class uses it.
        View d2 = this.drawerLayout.findDrawerWithGravity(8388611);
        if (d2 != null ? DrawerLayout.isDrawerOpen(d2) : false) {
            setProgress(1.0f);
        } else {
            setProgress(0.0f);
        }
        View d3 = this.drawerLayout.findDrawerWithGravity(8388611);
        int i = (d3 != null ? DrawerLayout.isDrawerOpen(d3) : false) ? this.closeDescRes : this.openDescRes;
        if (!this.opened) {
            this.toolbarWrapper.getClass();
        }
        ((Toolbar) this.toolbarWrapper.b).setNavigationIcon(this.arrowDrawable);
        this.toolbarWrapper.F(i);
    }

    public final void toggleDrawer() {
        DrawerLayout drawerLayout = this.drawerLayout;
        int f = drawerLayout.getDrawerLockMode(8388611);
        View d2 = drawerLayout.findDrawerWithGravity(8388611);
        // A visible drawer closes with animation unless its lock mode is 2 (locked open). In every
        // other case the drawer opens unless its lock mode is 1 (locked closed).
        if ((d2 != null ? DrawerLayout.isDrawerVisible(d2) : false) && f != 2) {
            View d3 = drawerLayout.findDrawerWithGravity(8388611);
            if (d3 != null) {
                drawerLayout.closeDrawer(d3, true);
                return;
            }
            throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(8388611));
        } else if (f != 1) {
            View d4 = drawerLayout.findDrawerWithGravity(8388611);
            if (d4 != null) {
                drawerLayout.openDrawer(d4);
                return;
            }
            throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(8388611));
        }
    }

}
