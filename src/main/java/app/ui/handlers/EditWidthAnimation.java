package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.AWordEdit;

/**
 * Animates a {@link android.view.View}'s width between 0 and a target value.
 *
 * <p>Mode {@link #EXPAND} interpolates from 0 to {@code targetWidth}, fading
 * the view in simultaneously. Any other mode goes from
 * {@code targetWidth} to 0 and hides the view when the animation finishes.
 * Used in {@link AWordEdit} to steer translation loading indicators.</p>
 */
public final class EditWidthAnimation extends Animation {

    /**
     * Value of mode that grows the view; every other value shrinks it.
     */
    static final int EXPAND = 0;

    public final int mode;
    public final AWordEdit edit;
    /**
     * These params are changed in place and set on translationLoadingLayout on every frame.
     */
    public final ViewGroup.LayoutParams params;
    public final int targetWidth;

    /**
     * width must be a real pixel width; scaling MATCH_PARENT (-1) or WRAP_CONTENT (-2) gives 0 or
     * -1 partway through.
     */
    public EditWidthAnimation(AWordEdit edit, ViewGroup.LayoutParams params, int width, int mode) {
    	this.mode = mode;
    	this.edit = edit;
        this.params = params;
        this.targetWidth = width;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {

    	switch (mode) {
	        case EXPAND:
	        		// The width is truncated: a targetWidth of 200 gives 100 at time 0.5 and 66 at
	        		// 0.333; alpha follows the same fraction.
	        		int newWidth = (int) (targetWidth * interpolatedTime);
	        		params.width = newWidth;
	        		edit.translationLoadingLayout.setAlpha(interpolatedTime);
	                edit.translationLoadingLayout.setLayoutParams(params);
	
	                if (interpolatedTime >= 1) {
	                	params.width = targetWidth;
	                	edit.translationLoadingLayout.setLayoutParams(params);
	                }
	            break;
		        
	        default:
		    		float remaining = 1 - interpolatedTime;
		    		newWidth = (int) (targetWidth * remaining);
	        		params.width = newWidth;
	        		edit.translationLoadingLayout.setAlpha(remaining);
	                edit.translationLoadingLayout.setLayoutParams(params);
	
	                // At the end the width is forced to 0 and the view is set GONE, so it no
	                // longer takes layout space.
	                if (interpolatedTime >= 1) {
	                	params.width = 0;
	                	edit.translationLoadingLayout.setLayoutParams(params);
	                	edit.translationLoadingLayout.setVisibility(View.GONE);
	                }

		            break;
    	}

    }
}
