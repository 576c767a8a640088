/*
 * Dispatches animator callbacks on a kind code fixed at construction, and reads target and adapter
 * as different types for each kind. Kind 0 shows the adapter drawable on the target while the
 * animation runs and clears it at the end. Kind 1 keeps a transition's record of running
 * animators. Kind 2 sets a view animation's progress to 1 and finishes the view. Any other kind
 * closes a drawer when the animation ends.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.transition.Transition;

import com.google.android.material.navigation.NavigationView;

import collection.CompactMap;

import drawable.DrawableTarget;

import viewcompat.ViewAnimation;
import viewcompat.ViewAnimations;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;
    public final Object adapter;

    public AnimatorCallbackAdapter(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.adapter = obj2;
    }

    /**
     * Kind 1 form: target gets the second argument, the map of running animators, and adapter gets
     * the transition, which is what the casts in both callbacks expect.
     */
    public AnimatorCallbackAdapter(Transition transition, CompactMap runningAnimators) {
        this.kind = 1;
        this.adapter = transition;
        this.target = runningAnimators;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                ((DrawableTarget) this.target).setDrawable(null);
                return;
            // The animator is dropped from both the map and the transition's list p, undoing the
            // add made in onAnimationStart.
            case 1:
                ((CompactMap) this.target).remove(animator);
                ((Transition) this.adapter).p.remove(animator);
                return;
            case 2:
                ((ViewAnimation) this.target).state.setProgress(1.0f);
                ViewAnimations.finish((View) this.adapter);
                return;
            // Covers kind 3 and any value not handled above: the navigation view is closed without
            // animation, a fixed value is stored in d, and invalidate forces a redraw.
            default:
                DrawerLayout drawerLayout = (DrawerLayout) this.target;
                drawerLayout.closeDrawer((NavigationView) this.adapter, false);
                drawerLayout.d = -1728053248;
                drawerLayout.invalidate();
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                ((DrawableTarget) this.target).setDrawable((Drawable) this.adapter);
                return;
            case 1:
                ((Transition) this.adapter).p.add(animator);
                return;
            // Kinds 2 and up need no start action; the superclass method is empty.
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
