/*
 * Handles the clicks and async results of a screen that asks for an email and password again, with
 * the action code given at construction choosing the branch. Action 8 validates both fields, shows
 * the spinning mask and starts a WordRequestTask. It passes that task an ActionClickListener
 * wrapping another listener, plus a code-2 instance of this class. Codes 0 to 2 show an error and
 * hide the mask. The other codes clear fields, hide the keyboard, close the screen or ask for
 * log-out confirmation.
 */
package app.auth;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import app.ui.ActionClickListener;
import app.ui.ActionClickListener2;

import com.torrefen.R;
import com.torrefen.synch.AUserRetypePass;

import java.util.regex.Pattern;

import app.dictionary.sync.WordRequestTask;
import app.ui.handlers.DispatchClickListener;

public final class RetypePassClickListener implements View.OnClickListener {


    public final int action;
    public final AUserRetypePass activity;

    public RetypePassClickListener(final AUserRetypePass activity, final int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {

        switch (action) {
            case 0:
                // Error branches act only while the activity reports isStarted, and show the
                // message before hiding the mask.
                if (activity.isStarted) {
                    activity.getAppComponent().getDialogs().showMessage(activity, R.string.user_not_finded_in_the_cloud_by_email_and_pass, null);
                    AUserRetypePass.hideMask(activity);
                }
                break;

            case 1:
                if (activity.isStarted) {
                    activity.getAppComponent().getDialogs().showMessage(activity, R.string.error_connecting_to_server_2, null);
                    AUserRetypePass.hideMask(activity);
                }
                break;

            // Same message as code 1; this code is the instance handed to the request built in
            // code 8.
            case 2:
                if (activity.isStarted) {
                    activity.getAppComponent().getDialogs().showMessage(activity, R.string.error_connecting_to_server_2, null);
                    AUserRetypePass.hideMask(activity);
                }
                break;

            case 4:
                activity.emailField.setText("");
                activity.emailField.requestFocus();
                final InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboard != null) {
                    // The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
                    keyboard.showSoftInput(activity.emailField, 1);
                }

                break;

            case 6:
                activity.passField.setText("");
                activity.passField.requestFocus();
                final InputMethodManager keyboard2 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboard2 != null) {
                    keyboard2.showSoftInput(activity.passField, 1);
                }
                activity.passField.getText().toString();
                break;

            case 7:
                activity.hideKeyboard(activity.passField);
                // After the keyboard closes, the sign-in button's own click handler runs, so this
                // path and a tap on sign-in share one flow.
                activity.signInLayout.performClick();

                break;

            case 8: {
                final AUserRetypePass current = activity;
                current.hideKeyboard(current.passField);
                String email;
                // Each field is read through a_2.n only when its text is not null; a null result
                // makes the matching check below fail.
                if (current.emailField.getText() != null) {
                    email = org.apache.xmlbeans.impl.values.a_2.n(current.emailField, current.getAppComponent().getAppUtils());
                } else {
                    email = null;
                }

                String pass;
                if (current.passField.getText() != null) {
                    pass = org.apache.xmlbeans.impl.values.a_2.n(current.passField, current.getAppComponent().getAppUtils());
                } else {
                    pass = null;
                }

                if (email == null || email.length() < 6 || !email.contains("@") || !email.contains(".") || !Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches()) {
                    current.getAppComponent().getDialogs().showMessage(current, R.string.need_to_input_correct_email, null);
                } else if (pass == null) {
                    current.getAppComponent().getDialogs().showMessage(current, R.string.need_to_input_correct_password, null);
                } else {
                    current.maskLayout.getLayoutParams().height = current.rootLayout.getHeight() - current.rootLayout.getPaddingTop() - current.rootLayout.getPaddingBottom();
                    final Animation animation = AnimationUtils.loadAnimation(current, R.anim.rotate);
                    current.progressImage.clearAnimation();
                    current.progressImage.startAnimation(animation);
                    current.maskLayout.setVisibility(View.VISIBLE);

                    // A one-element array is passed to both the request task and onSignedIn, so
                    // both hold the same mutable slot.
                    final String[] access = {null};
                    final String finalEmail = email;
                    final ActionClickListener2 onSignedIn = new ActionClickListener2(14, current, access, finalEmail);

                    // The request gets the password, the shared slot, the view helper, the app
                    // component, an ActionClickListener with code 14 wrapping onSignedIn, and a
                    // code-2 instance of this class, whose branch shows the connection error.
                    new WordRequestTask(current, pass, access, current.getViewHelper(), current.getAppComponent(), new ActionClickListener(14, current, onSignedIn), new RetypePassClickListener(current, 2)).execute();

                }

                break;
            }

            case 5:
                activity.hideKeyboard(activity.emailField);
                break;

            case 3: {

                activity.hideKeyboard(activity.passField);

                activity.finish();

                break;
            }

            // Any unlisted code hides the keyboard and asks to confirm logging out, passing a
            // DispatchClickListener built with 8 and this listener as a handler.
            default:
                activity.hideKeyboard(activity.passField);
                activity.getAppComponent().getDialogs().showConfirm(activity, activity.getString(R.string.are_you_sure_you_want_to_log_out_of_your_account), null, new DispatchClickListener(8, this), activity.getString(R.string.yes), activity.getString(R.string.no), true, true, Gravity.START, Gravity.START);
                break;
        }

    }

}
