/*
 * Expands or collapses a view by animating its height and alpha together, with an integer type
 * choosing which view and which layout-params subclass to work on. Each frame scales the stored
 * target height by the interpolated time (or its complement when collapsing), fades the view by
 * the same fraction, and reapplies the params. The final frame settles the height and visibility.
 * The target and params must be the kinds the type expects, or the casts throw ClassCastException.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.settings.NotificationSettingsView;
import com.torrefen.ATrainSelect;

public final class ExpandCollapseAnimation extends Animation {
	public final boolean expanding;
	public final ViewGroup.LayoutParams layoutParams;
	public final int targetHeight;
	/**
	 * Its real class depends on type: ItemViews for 0, NotificationSettingsView for 1, ViewGroup
	 * for 2, and ATrainSelect for any other value.
	 */
	public final Object target;
	public final int type;

	public ExpandCollapseAnimation(Object target, boolean expanding, ViewGroup.MarginLayoutParams layoutParams, int targetHeight, int type) {
		// The switch has only a default arm, so every type value stores the same four fields.
		switch (this.type = type) {
			default: {
				this.target = target;
				this.expanding = expanding;
				this.layoutParams = layoutParams;
				this.targetHeight = targetHeight;

				break;
			}
		}
	}

	/**
	 * Fixes type at 2, the branch that animates the passed ViewGroup itself.
	 */
	public ExpandCollapseAnimation(boolean expanding, ViewGroup.LayoutParams layoutParams, int targetHeight, ViewGroup target) {
		this.type = 2;
		this.expanding = expanding;
		this.layoutParams = layoutParams;
		this.targetHeight = targetHeight;
		this.target = target;
	}

	@Override
	public final void applyTransformation(float interpolatedTime, Transformation transformation) {
		final float alpha;

		switch (type) {
			case 0: {
				final RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams)layoutParams;
				final ItemViews viewsHolder = (ItemViews)target;

				// With targetHeight 400 at interpolatedTime 0.25, expanding gives alpha 0.25 and
				// height 100, while collapsing gives alpha 0.75 and height 300.
				alpha = expanding ? interpolatedTime : 1F - interpolatedTime;

				lp.height = (int)(targetHeight * alpha);
				viewsHolder.tagRow.setAlpha(alpha);

				if (interpolatedTime >= 1F) {
					if (expanding) {
						// WRAP_CONTENT lets the row size to its own content once the animation
						// ends.
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						viewsHolder.tagRow.setAlpha(1F);
					} else {
						lp.height = 0;
						// A collapsed row ends INVISIBLE at height 0, whereas type 2 uses GONE.
						viewsHolder.tagRow.setVisibility(View.INVISIBLE);
						viewsHolder.tagRow.setAlpha(0F);
					}
				}

				// The params are reapplied on every frame so that the next layout pass picks up
				// the new height.
				viewsHolder.tagRow.setLayoutParams(lp);

				break;
			}
			case 1: {
				final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)layoutParams;
				final NotificationSettingsView settingsView = (NotificationSettingsView)target;

				alpha = expanding ? interpolatedTime : 1F - interpolatedTime;

				lp.height = (int)(targetHeight * alpha);
				settingsView.summaryRow.setAlpha(alpha);

				if (interpolatedTime >= 1F) {
					if (expanding) {
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						settingsView.summaryRow.setAlpha(1F);
					} else {
						lp.height = 0;
						settingsView.summaryRow.setVisibility(View.INVISIBLE);
						settingsView.summaryRow.setAlpha(0F);
					}
				}

				settingsView.summaryRow.setLayoutParams(lp);

				break;
			}
			case 2: {
				final ViewGroup settingsView = (ViewGroup)target;

				alpha = expanding ? interpolatedTime : 1F - interpolatedTime;

				// установка нового параметра высоты
				layoutParams.height = (int)(targetHeight * alpha);

				settingsView.setAlpha(alpha);

				if (interpolatedTime >= 1F) {
					if (expanding) {
						// This branch keeps the exact targetHeight instead of WRAP_CONTENT.
						layoutParams.height = targetHeight;
						settingsView.setAlpha(1F);
					} else {
						layoutParams.height = 0;
						settingsView.setVisibility(View.GONE);
						settingsView.setAlpha(0F);
					}
				}

				settingsView.setLayoutParams(layoutParams);

				break;
			}
			// Any type outside 0 to 2 lands here and animates learnedLayout.
			default: {
				final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)layoutParams;
				final ATrainSelect aTrain = (ATrainSelect)target;

				alpha = expanding ? interpolatedTime : 1F - interpolatedTime;

				lp.height = (int)(targetHeight * alpha);
				aTrain.learnedLayout.setAlpha(alpha);

				if (interpolatedTime >= 1F) {
					if (expanding) {
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						aTrain.learnedLayout.setAlpha(1F);
					} else {
						lp.height = 0;
						aTrain.learnedLayout.setVisibility(View.INVISIBLE);
						aTrain.learnedLayout.setAlpha(0F);
					}
				}

				aTrain.learnedLayout.setLayoutParams(lp);
			}
		}
	}
}
