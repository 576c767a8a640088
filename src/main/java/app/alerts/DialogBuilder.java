/*
 * Builds every dialog the same way. build lays out a padded vertical column with optional title,
 * message and description texts and an optional view, then returns an end-aligned row into which
 * addButton puts the dialog's own buttons. Each dialog button wraps the caller's View in a
 * DialogButtonClickListener, so the caller's listener runs indirectly, and carrier turns a Button,
 * a Step or an OnClickListener into such a View. Every show method creates, fills and shows the
 * dialog before returning it, so the caller can keep it and dismiss it later.
 */
package app.alerts;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrefen.tag.DisplayMessageDialog;

import app.base.TaskBase;
import app.dialog.DialogButtonClickListener;
import app.dialog.TimeDialog;
import app.snackbar.MessageBarBase;
import app.ui.handlers.Dimens;

/**
 * The app's message and yes/no dialogs (TimeDialog). The buttons callers pass carry the click
 * listeners: pressing a dialog button clicks the matching one, then closes the dialog.
 */
public final class DialogBuilder extends TaskBase {
	/** The message bar on screen, if any. */
	public MessageBarBase currentBar;

	public DialogBuilder(Object appContext) {
		super(appContext);
	}

	/** A message with one OK button; ok, when given, is clicked when it is pressed. */
	public TimeDialog showMessage(Context context, CharSequence message, View ok) {
		TimeDialog dialog = new TimeDialog(context);
		// cancelable is true here, so back closes the dialog, and the message keeps its default
		// gravity.
		LinearLayout buttons = build(dialog, null, message, null, null, true, null, null);
		addButton(dialog, buttons, context.getString(android.R.string.ok), ok);
		dialog.show();
		return dialog;
	}

	public TimeDialog showMessage(Context context, int messageResId, View ok) {
		// The text is resolved on the given context before delegating to the CharSequence
		// overload.
		return showMessage(context, context.getString(messageResId), ok);
	}

	/** A message under a title with an icon; NO_BUTTONS shows no button (back or a touch outside closes it). */
	public TimeDialog showMessage(Context context, int id, DisplayMessageDialog.MessageKinds kind, int iconResId, int titleResId,
			int messageResId, int buttons, View ok) {
		TimeDialog dialog = new TimeDialog(context);
		// getParent of the button row is the column built by build, and its first child is the
		// title, because build adds the title first and getString never yields null; the icon goes
		// on its left side.
		LinearLayout row = build(dialog, context.getString(titleResId), context.getString(messageResId), null, null, true, null, null);
		((TextView) ((LinearLayout) row.getParent()).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(true);
		if (buttons != DisplayMessageDialog.NO_BUTTONS) {
			addButton(dialog, row, context.getString(android.R.string.ok), ok);
		}
		dialog.show();
		return dialog;
	}

	/** Yes/no question: yes or no is clicked by the matching button; other is unused. */
	public TimeDialog showConfirm(Context context, CharSequence message, View yes, View no, View other, int yesResId, int noResId) {
		TimeDialog dialog = new TimeDialog(context);
		LinearLayout buttons = build(dialog, null, message, null, null, true, null, null);
		// Yes is added before no, so in the end-aligned row yes sits to the left of no.
		addButton(dialog, buttons, context.getString(yesResId), yes);
		addButton(dialog, buttons, context.getString(noResId), no);
		dialog.show();
		return dialog;
	}

	public TimeDialog showConfirm(Context context, int messageResId, View yes, View no, View other, int yesResId, int noResId) {
		return showConfirm(context, context.getString(messageResId), yes, no, other, yesResId, noResId);
	}

	/** Message and second line; yes runs listener, no (when given) only closes. */
	public TimeDialog showConfirm(Context context, CharSequence message, CharSequence description, Object listener, String yes, String no,
			boolean cancelable, boolean closeOnTouchOutside, Integer messageGravity, Integer descriptionGravity) {
		// Forwards with no title, no view and no listener for no, so the no button gets no carrier
		// Button.
		return showDialog(context, null, message, description, listener, null, null, yes, no, cancelable, closeOnTouchOutside,
				messageGravity, descriptionGravity);
	}

	public TimeDialog showDialog(Context context, CharSequence title, CharSequence message, CharSequence description, Object listener,
			Object noListener, View view, String yes, String no, boolean cancelable, boolean closeOnTouchOutside,
			Integer messageGravity, Integer descriptionGravity) {
		TimeDialog dialog = new TimeDialog(context);
		LinearLayout buttons = build(dialog, title, message, description, view, cancelable, messageGravity, descriptionGravity);
		// Called after build has already set cancelable, because touching outside is controlled
		// separately and may differ from it.
		dialog.setCanceledOnTouchOutside(closeOnTouchOutside);
		// The yes button is always added, even with a null label or listener; in that case carrier
		// yields null and the button has no action of its own.
		addButton(dialog, buttons, yes, carrier(context, listener));
		// A null no label is what leaves the dialog with a single button.
		if (no != null) {
			addButton(dialog, buttons, no, carrier(context, noListener));
		}
		dialog.show();
		return dialog;
	}

	/** Fills the dialog with its texts and view; returns the row the buttons go in. */
	private static LinearLayout build(TimeDialog dialog, CharSequence title, CharSequence message, CharSequence description,
			View view, boolean cancelable, Integer messageGravity, Integer descriptionGravity) {
		Context context = dialog.getContext();
		// The window feature must be requested before setContentView below, or the platform
		// throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(cancelable);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
		// Null texts add no view, so the column holds only the parts given, and child positions
		// shift to match.
		addText(root, title, null);
		addText(root, message, messageGravity);
		addText(root, description, descriptionGravity);
		if (view != null) {
			root.addView(view);
		}
		LinearLayout buttons = new LinearLayout(context);
		// The row keeps the LinearLayout default horizontal orientation, so buttons line up at the
		// end edge in the order they are added.
		buttons.setGravity(Gravity.END);
		root.addView(buttons);
		dialog.setContentView(root);
		return buttons;
	}

	private static void addText(LinearLayout root, CharSequence text, Integer gravity) {
		if (text != null) {
			TextView view = new TextView(root.getContext());
			view.setText(text);
			if (gravity != null) {
				view.setGravity(gravity);
			}
			root.addView(view);
		}
	}

	private static void addButton(TimeDialog dialog, LinearLayout buttons, CharSequence text, View target) {
		Button button = new Button(dialog.getContext());
		button.setText(text);
		// Only a Button target is kept. Any other View, or null, reaches the listener as null, so
		// a plain View's own listener is never reached from the dialog.
		button.setOnClickListener(new DialogButtonClickListener(target instanceof Button ? (Button) target : null, dialog, 0));
		buttons.addView(button);
	}

	/** A button that runs listener when clicked, or null without a listener. */
	private static Button carrier(Context context, Object listener) {
		if (listener instanceof Button) {
			// The Button is used as it is, so the listener already set on it is the one that runs.
			return (Button) listener;
		}
		// a Step (such as the voice download's error callback) runs its execute
		if (listener instanceof task.base.Step) {
			Button button = new Button(context);
			button.setOnClickListener(v -> ((task.base.Step) listener).execute());
			return button;
		}
		// Anything else, null included, yields no carrier.
		if (!(listener instanceof View.OnClickListener)) {
			return null;
		}
		Button button = new Button(context);
		button.setOnClickListener((View.OnClickListener) listener);
		return button;
	}
}
