package app.alerts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.base.TaskBase;
import app.snackbar.MessageBarBase;

/**
 * The app's message and yes/no dialogs. A button the caller passes is clicked (performClick) when
 * the dialog's matching button is pressed; a listener object is run when it is a click listener.
 */
public final class DialogBuilder extends TaskBase {
	/** The message bar on screen, if any. */
	public MessageBarBase currentBar;

	public DialogBuilder(Object appContext) {
		super(appContext);
	}

	/** A message with one OK button; ok, when given, is clicked after the dialog closes. */
	public Dialog showMessage(Context context, CharSequence message, View ok) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, (d, w) -> click(ok))
				.create();
		dialog.show();
		return dialog;
	}

	public Dialog showMessage(Context context, int messageResId, View ok) {
		return showMessage(context, context.getString(messageResId), ok);
	}

	/** Yes/no question: yes or no is clicked by the matching button; other is unused. */
	public Dialog showConfirm(Context context, CharSequence message, View yes, View no, View other, int yesResId, int noResId) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(yesResId, (d, w) -> click(yes))
				.setNegativeButton(noResId, (d, w) -> click(no))
				.create();
		dialog.show();
		return dialog;
	}

	public Dialog showConfirm(Context context, int messageResId, View yes, View no, View other, int yesResId, int noResId) {
		return showConfirm(context, context.getString(messageResId), yes, no, other, yesResId, noResId);
	}

	/** Message and second line, yes runs listener, no (when given) only closes. */
	public Dialog showConfirm(Context context, CharSequence message, CharSequence description, Object listener, String yes, String no,
			boolean cancelable, boolean closeOnTouchOutside, Integer messageGravity, Integer descriptionGravity) {
		return showDialog(context, null, message, description, listener, null, null, yes, no, cancelable, closeOnTouchOutside,
				messageGravity, descriptionGravity);
	}

	public Dialog showDialog(Context context, CharSequence title, CharSequence message, CharSequence description, Object listener,
			Object noListener, View view, String yes, String no, boolean cancelable, boolean closeOnTouchOutside,
			Integer messageGravity, Integer descriptionGravity) {
		CharSequence text = description == null ? message : message + "\n" + description;
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(text).setView(view)
				.setCancelable(cancelable)
				.setPositiveButton(yes, (d, w) -> run(listener));
		if (no != null) {
			builder.setNegativeButton(no, (d, w) -> run(noListener));
		}
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(closeOnTouchOutside);
		dialog.show();
		return dialog;
	}

	private static void click(View button) {
		if (button != null) {
			button.performClick();
		}
	}

	private static void run(Object listener) {
		if (listener instanceof View.OnClickListener) {
			((View.OnClickListener) listener).onClick(null);
		} else if (listener instanceof View) {
			((View) listener).performClick();
		} else if (listener instanceof Runnable) {
			((Runnable) listener).run();
		}
	}
}
