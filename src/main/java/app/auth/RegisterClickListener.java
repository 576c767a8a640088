/*
 * Handles the buttons and server callbacks of the registration screen, with one behaviour per mode
 * number. The default mode validates the email and password, covers the form with a spinning
 * progress mask and starts a WordRequestTask. That task gets a mode 0 instance of this class as
 * its failure path, so a server error comes back here to hide the progress and show a message.
 * Modes 1 and 2 report other outcomes the same way, mode 3 closes the screen, and modes 4 to 7
 * clear a field or show or hide the keyboard for it.
 */
package app.auth;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.R;
import com.torrefen.synch.ARegister;

import java.util.regex.Pattern;

import app.dictionary.sync.WordRequestTask;
import app.ui.ActionClickListener;
import app.ui.ActionClickListener2;
import app.util.AppUtils;

public final class RegisterClickListener implements View.OnClickListener {

    public final ARegister register;
    /**
     * Selects the branch in onClick; any value above 7 runs the submit path.
     */
    public final int mode;

    public RegisterClickListener(ARegister ui, int i) {
        this.mode = i;
        this.register = ui;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The dialog is shown only while register.started is true; otherwise the callback
                // is dropped and the progress is left as it is.
                if (this.register.started) {
                    this.register.hideProgress();
                    this.register.getContainer().getDialogs().showMessage(this.register, R.string.error_connecting_to_server_2, null);
                }
                return;
            case 1:
                if (this.register.started) {
                    this.register.hideProgress();
                    this.register.getContainer().getDialogs().showMessage(this.register, R.string.user_with_this_email_is_already_exist_in_the_cloud, null);
                }
                return;
            case 2:
                if (this.register.started) {
                    this.register.hideProgress();
                    this.register.getContainer().getDialogs().showMessage(this.register, R.string.error_connecting_to_server_2, null);
                }
                return;
            case 3:
                this.register.finish();
                return;
            case 4:
                this.register.emailInput.setText("");
                this.register.emailInput.requestFocus();
                // The keyboard is requested only after the field has focus, and a null service is
                // simply skipped.
                InputMethodManager emailKeyboard = (InputMethodManager) this.register.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (emailKeyboard != null) {
                    emailKeyboard.showSoftInput(this.register.emailInput, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            case 5:
                this.register.hideKeyboard(this.register.emailInput);
                return;
            case 6:
                this.register.passInput.setText("");
                this.register.passInput.requestFocus();
                InputMethodManager passKeyboard = (InputMethodManager) this.register.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (passKeyboard != null) {
                    passKeyboard.showSoftInput(this.register.passInput, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            case 7:
                this.register.hideKeyboard(this.register.passInput);
                return;
            default:
                String email = null;
                if (this.register.emailInput.getText() != null) {
                    AppUtils utils = this.register.getContainer().getAppUtils();
                    email = org.apache.xmlbeans.impl.values.a_2.n(this.register.emailInput, utils);
                }
                String pass = null;
                if (this.register.passInput.getText() != null) {
                    AppUtils utils2 = this.register.getContainer().getAppUtils();
                    pass = org.apache.xmlbeans.impl.values.a_2.n(this.register.passInput, utils2);
                }
                if (email == null || email.length() < 6 || !email.contains("@") || !email.contains(".")) {
                    this.register.getContainer().getDialogs().showMessage(this.register, R.string.need_to_input_correct_email, null);
                    return;
                }
                this.register.getContainer().getAppUtils().getClass();
                if (Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches()) {
                    // A password strength below 2 is refused before any network work starts.
                    if (this.register.showPasswordStrength(pass) < 2) {
                        this.register.getContainer().getDialogs().showMessage(this.register, R.string.for_saving_need_to_input_more_diffucult_password, null);
                        return;
                    }

                    // Stretch the progress mask over the whole content area
                    this.register.maskLayout.getLayoutParams().height = this.register.phoneRoot.getHeight()
                            - this.register.phoneRoot.getPaddingTop()
                            - this.register.phoneRoot.getPaddingBottom();

                    Animation rotation = AnimationUtils.loadAnimation(this.register, R.anim.rotate);
                    this.register.progressImage.clearAnimation();
                    this.register.progressImage.startAnimation(rotation);
                    this.register.maskLayout.setVisibility(View.VISIBLE);

                    // One-slot array, starting null, shared between the task and the success
                    // listener so that a value written by one can be read by the other.
                    final String[] error = new String[1];
                    error[0] = null;

                    ActionClickListener2 onSuccess = new ActionClickListener2(12, this.register, error, email);
                    // The success chain is an ActionClickListener wrapping the
                    // ActionClickListener2 that holds the email; the failure path is this class in
                    // mode 0.
                    WordRequestTask wordRequestTask = new WordRequestTask(this.register, pass, error, this.register.getHelper(),
                            this.register.getContainer(), new ActionClickListener(12, this.register, onSuccess), new RegisterClickListener(this.register, 0));

                    wordRequestTask.execute();
                    return;
                }
                this.register.getContainer().getDialogs().showMessage(this.register, R.string.need_to_input_correct_email, null);
        }
    }
}
