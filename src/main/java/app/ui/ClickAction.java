/*
 * Dispatches a click to one of several behaviours, chosen by the int mode fixed at construction,
 * with the six Object slots holding that mode's arguments; onClick casts them back to the types
 * the chosen branch expects. Modes 0 and 2 build a fresh Button, wire it to a ButtonActionListener
 * that holds this action, make sure a settings object exists and attach the button to a swipe row.
 * Mode 1 fades a title in or out, and may slide a row, depending on whether an EditText has text.
 * Mode 3 loads word examples, mode 4 opens a choice dialog, and every other mode saves user edits
 * and closes the screen.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;

import app.actions.ButtonActionListener;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.dialogs.AppSettings;
import app.items.SwipeMenuView;
import app.model.UserInfo;
import app.model.WordPackage;
import app.settings.NotificationSettingsView;
import app.ui.handlers.Dimens;
import app.ui.handlers.DispatchClickListener;
import app.ui.handlers.ShowMoreView;
import app.util.AnimatorEndListener;
import app.util.AppUtils;
import app.util.SlideAnimation;

import com.torrefen.AWordPackage;
import com.torrefen.synch.AUserChangePass;
import com.torrefen.synch.AUserEdit;

import java.util.ArrayList;

/**
 * A click action handler.
 */
public final class ClickAction implements View.OnClickListener {

	/**
	 * Picks the branch in onClick; the typed constructors fix it at 5, 4 or 2, and any value
	 * outside 0 to 4 runs the default branch.
	 */
	public final int mode;
	/**
	 * What the branch acts on: SearchFilterPanel (0), AppUtils (1), NotificationSettingsView (2),
	 * AWordPackage (3), AUserChangePass (4), AUserEdit (default).
	 */
	public final Object target;
	/**
	 * The meaning of first to fifth depends on mode, and slots are not filled in parameter order;
	 * for example the mode-5 constructor puts its ids in first and third and its strings in second
	 * and fourth.
	 */
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;
	public final Object fifth;

	/**
	 * The caller must pass objects of the types onClick casts to for the chosen mode, or the click
	 * throws ClassCastException.
	 */
	public ClickAction(int mode, Object target, Object first, Object second, Object third, Object fourth, Object fifth) {
		this.mode = mode;
		this.target = target;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
	}

	@Override
	public final void onClick(View view) {
		int mode = this.mode;
		Object fifth = this.fifth;
		Object fourth = this.fourth;
		Object second = this.second;
		Object third = this.third;
		Object first = this.first;
		Object target = this.target;
		switch (mode) {

			// A new Button is created on every click; style is created on demand so the panel
			// never keeps a null settings object once this runs.
			case 0: {
				Button button = new Button((Context) first);
				ButtonActionListener cButtonActionListener = new ButtonActionListener(4, this);
				button.setOnClickListener(cButtonActionListener);
				SearchFilterPanel cSearchFilterPanel = (SearchFilterPanel) target;
				AppSettings habB = cSearchFilterPanel.style;
				cSearchFilterPanel.style = habB == null ? new AppSettings() : habB;
				AppSettings.attachButton((SwipeMenuView) third, button);
				return;
			}

			case 1: {
				EditText edit = (EditText) second;
				View rowQ = (ViewGroup) fourth;
				View layoutProgress = (ViewGroup) fifth;
				View title = (ViewGroup) third;
				// Mode 1: the optional listener is notified first, with a null view, before any
				// visibility check.
				final View.OnClickListener listener = (View.OnClickListener) first;
				Animator inChain = null;
				if (listener != null) {
					listener.onClick(null);
				}

				boolean isActionTransmit;
				if (edit.getText() != null && edit.getText().toString().length() > 0) {
					isActionTransmit = true;
				} else {
					isActionTransmit = false;
				}

				// Animate only when the visibility has to change
				if (isActionTransmit && title.getVisibility() == View.INVISIBLE || !isActionTransmit && title.getVisibility() == View.VISIBLE) {
					// With text and an INVISIBLE title, the title starts at alpha 0 and fades to
					// 1; with no text and a VISIBLE title, it starts at 1 and fades to 0.
					float fullAlpha = 1.0F;
					title.setAlpha(isActionTransmit ? 0.0F : 1.0F);
					title.setVisibility(View.VISIBLE);
					if (rowQ != null) {
						// With text the width moves from buttonSize to indent, without text it
						// moves back; widthDelta is the unsigned gap handed to SlideAnimation.
						int startWidth;
						if (isActionTransmit) {
							startWidth = Dimens.buttonSize;
						} else {
							startWidth = Dimens.indent;
						}
						int endWidth;
						if (isActionTransmit) {
							endWidth = Dimens.indent;
						} else {
							endWidth = Dimens.buttonSize;
						}
						int widthDelta = Math.abs(startWidth - endWidth);
						// A hidden row gets no animation: the progress layout width jumps straight
						// to the smaller of the two widths.
						if (rowQ.getVisibility() != View.VISIBLE) {
							if (layoutProgress != null) {
								ViewGroup.LayoutParams layoutParams = layoutProgress.getLayoutParams();
								layoutParams.width = Math.min(startWidth, endWidth);
								layoutProgress.setLayoutParams(layoutParams);
							}
						} else {
							((AppContext) ((AppUtils) target).appContext).getAppUtils();
							// With text the row slides by -buttonSize, mirrored to +buttonSize in
							// RTL locales; without text it returns to 0. inChain is set only in
							// this branch.
							float offset = (AppUtils.isRtlLocale() ? -1 : 1) * (isActionTransmit ? -Dimens.buttonSize : 0);
							inChain = ObjectAnimator.ofFloat(rowQ, "translationX", new float[]{offset});
							inChain.setDuration(300L);
							if (layoutProgress != null) {
								ViewGroup.LayoutParams layoutParams = layoutProgress.getLayoutParams();
								Animation slideAnimation = new SlideAnimation(this, layoutParams, startWidth, isActionTransmit, widthDelta);
								slideAnimation.setDuration(300L);
								layoutProgress.startAnimation(slideAnimation);
							}
						}
					}
					Animator alphaInOut = ObjectAnimator.ofFloat(title, "alpha", new float[]{!isActionTransmit ? 0.0F : fullAlpha});
					alphaInOut.setDuration(300L);
					AnimatorSet animatorSet = new AnimatorSet();
					// Both animators last 300 ms and run together when the row slide exists; the
					// end listener receives the same text flag.
					animatorSet.addListener(new AnimatorEndListener(0, this, isActionTransmit));
					if (inChain != null) {
						animatorSet.play(inChain).with(alphaInOut);
					} else {
						animatorSet.play(alphaInOut);
					}
					animatorSet.start();
				}
				return;
			}

			// Same as mode 0, but the listener code is 12 and the lazily created settings object
			// is the view's appState.
			case 2: {
				Button button = new Button((Context) first);
				ButtonActionListener cButtonActionListener = new ButtonActionListener(12, this);
				button.setOnClickListener(cButtonActionListener);
				NotificationSettingsView settingsView = (NotificationSettingsView) target;
				AppSettings appState = settingsView.appState;
				settingsView.appState = appState == null ? new AppSettings() : appState;
				AppSettings.attachButton((SwipeMenuView) third, button);
				return;
			}

			// Nothing is loaded once the package is destroyed; second is a Long array of which
			// only element 0 is read.
			case 3: {
				AWordPackage packA7 = (AWordPackage) target;
				if (!packA7.isDestroyed) {
					packA7.loadExamples((WordPackage) first, ((Long[]) second)[0], (ArrayList) third, (ArrayList) fourth, (ShowMoreView) fifth);
				}
				return;
			}

			// The dispatch listener receives this whole action, so it can reach every slot set by
			// the mode-4 constructor.
			case 4: {
				AUserChangePass cAUserChangePass = (AUserChangePass) target;
				String info = (String) second;
				String[] choices = (String[]) first;
				DispatchClickListener dispatchClickListener = new DispatchClickListener(6, this);
				int defaultValue = AUserChangePass.defaultValue;
				cAUserChangePass.showChoiceDialog(info, choices, dispatchClickListener);
				return;
			}

			// Progress is hidden before the user row is updated, and the screen finishes only
			// after the update call returns.
			default: {
				AUserEdit userEdit = (AUserEdit) target;
				AUserEdit.hideProgress(userEdit);
				userEdit.getHelper().getTimeTable().updateUser((Long) first, (Long) third, (String) second, (String) fourth, ((UserInfo) fifth).details);
				userEdit.finish();
				return;
			}
		}
	}

	/**
	 * Fixes mode 5; the ids go to first and third and the texts to second and fourth, matching the
	 * argument order of updateUser.
	 */
	public ClickAction(AUserEdit aUserEdit, Long firstId, Long secondId, String firstText, String secondText, UserInfo user) {
		this.mode = 5;
		this.target = aUserEdit;
		this.first = firstId;
		this.third = secondId;
		this.second = firstText;
		this.fourth = secondText;
		this.fifth = user;
	}

	/**
	 * Fixes mode 4; onClick's mode-4 branch reads target, second and first directly.
	 */
	public ClickAction(AUserChangePass aUserChangePass, String info, String[] choices, Long firstId, Long secondId, String[] extraChoices) {
		this.mode = 4;
		this.target = aUserChangePass;
		this.second = info;
		this.first = choices;
		this.third = firstId;
		this.fourth = secondId;
		this.fifth = extraChoices;
	}

	/**
	 * Fixes mode 2; first is the Context for the new Button and third is the row the button is
	 * attached to.
	 */
	public ClickAction(NotificationSettingsView view, Context context, String info, DatabaseManager habA, AppContext habB, SwipeMenuView row) {
		this.mode = 2;
		this.target = view;
		this.first = context;
		this.second = info;
		this.fourth = habA;
		this.fifth = habB;
		this.third = row;
	}

}
