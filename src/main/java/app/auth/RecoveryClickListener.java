/*
 * Handles every click and async result on the password recovery screen, with the action code given
 * at construction choosing the branch. Action 4 validates the email, shows the spinning mask and
 * starts a DictionaryTask. That task's listeners are further instances of this class with codes 0,
 * 5, 6, 7 and 8. Those codes hide the mask and either show a message or, for 5, finish with a
 * result. Codes 1, 2 and 3 close the screen, clear the email field, or hide the keyboard and
 * trigger send.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.R;
import com.torrefen.synch.AUserRecovery;

import java.util.regex.Pattern;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.dictionary.DictionaryTask;

public final class RecoveryClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; codes with no case of their own, such as 8, go to the default
     * branch.
     */
    public final int action;
    public final AUserRecovery activity;

    public RecoveryClickListener (final AUserRecovery activity, final int action) {
        super ();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {

        switch (action)
        {

            case 0: {

                // Error branches touch the mask and dialog only while the activity reports
                // isStarted.
                if (activity.isStarted) {

                    AUserRecovery.hideMask(activity);

                    activity.getAppComponent().getDialogs().showMessage(activity, R.string.error_connecting_to_server_2, null);

                }

            }
            break;

            case 1: {

                activity.finish();

            }
            break;

            case 5: {

                AUserRecovery.hideMask(activity);

                // Unlike the error codes, success is not guarded by isStarted: the mask is hidden
                // and the activity finishes with RESULT_OK and the sended flag.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("sended", true));

                activity.finish();

            }
            break;

            case 6: {

                if (activity.isStarted) {

                    AUserRecovery.hideMask(activity);

                    activity.getAppComponent().getDialogs().showMessage(activity, R.string.user_not_finded_in_the_cloud_by_email, null);

                }

            }
            break;

            case 7: {

                if (activity.isStarted) {

                    AUserRecovery.hideMask(activity);

                    activity.getAppComponent().getDialogs().showMessage(activity, R.string.you_login_through_google, null);

                }

            }
            break;

            // Reached by code 8, which the recovery task gets as its last listener, and by any
            // other unlisted code.
            default: {

                if (activity.isStarted) {

                    AUserRecovery.hideMask(activity);

                    activity.getAppComponent().getDialogs().showMessage(activity, R.string.you_login_through_fb, null);

                }

            }
            break;

            case 2: {

                activity.emailField.setText("");
                activity.emailField.requestFocus();
                final InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(keyboard != null) {
                    keyboard.showSoftInput(activity.emailField, InputMethodManager.SHOW_IMPLICIT);
                }

            }
            break;

            case 3: {

                if (activity.emailField != null) {
                    final InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (keyboard != null) {
                        keyboard.hideSoftInputFromWindow(activity.emailField.getWindowToken(), 0);
                    }
                }

                // Delegates to whatever click listener sendLayout has, after the keyboard is
                // hidden.
                activity.sendLayout.performClick();

            }
            break;

            case 4:

                final String email;

                // The email is read through a_2.n only when the field's text is not null;
                // otherwise it stays null and fails the check below.
                if (activity.emailField.getText() != null) {

                    email = org.apache.xmlbeans.impl.values.a_2.n (activity.emailField, activity.getAppComponent().getAppUtils());

                } else {

                    email = null;

                }

                if (email == null || email.length() < 6 || !email.contains("@") || !email.contains(".") || !Pattern.compile(".+@.+\\.[a-z]+")
                        .matcher(email)
                        .matches()) {

                    activity.getAppComponent().getDialogs().showMessage(activity, R.string.need_to_input_correct_email, null);

                } else {

                    // The mask is sized to the root layout's height minus its vertical padding, so
                    // it covers the whole content area while the request runs.
                    activity.maskLayout.getLayoutParams().height = activity.rootLayout.getHeight() - activity.rootLayout.getPaddingTop() - activity.rootLayout.getPaddingBottom();

                    final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate);

                    activity.progressImage.clearAnimation();
                    activity.progressImage.startAnimation(animation);

                    activity.maskLayout.setVisibility(View.VISIBLE);

                    final RecoveryClickListener onSuccess = new RecoveryClickListener(activity, 5);

                    // The database helper is created lazily and kept on the activity, so later
                    // requests reuse it.
                    if(activity.viewHelper == null) {
                        activity.viewHelper = new DatabaseManager(activity);
                    }

                    final AppContext appContext = activity.getAppComponent();

                    // mode 3 sends the password recovery request for the given email
                    final DictionaryTask task = new DictionaryTask(3);
                    task.context = activity;
                    task.query = email;
                    // The task's slots map to outcomes by code: data gets 6, extra the success
                    // listener with 5, mainListener 0, altListener 7 and lastListener 8, each
                    // reporting back into this class.
                    task.data = new RecoveryClickListener(activity, 6);
                    task.extra = onSuccess;
                    task.mainListener = new RecoveryClickListener(activity, 0);
                    task.altListener = new RecoveryClickListener(activity, 7);
                    task.lastListener = new RecoveryClickListener(activity, 8);
                    task.serviceLayer = appContext;
                    task.listener = activity.viewHelper;
                    task.execute();

                }

                break;

        }

    }


}
