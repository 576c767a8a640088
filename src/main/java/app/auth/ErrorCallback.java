/*
 * One listener class serves every control of the change-password screen, with the mode chosen at
 * construction. Mode 0 checks the fields in order and stops at the first failure with a message
 * dialog; only when every check passes does it show progress and hand both passwords to a
 * ClickAction that is clicked at once. Server answers return as modes 1 to 4, which act only while
 * the screen is still active and hide the progress first. Clear modes empty a field and reopen the
 * keyboard on it, and hide modes close the keyboard.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.torrefen.R;
import com.torrefen.synch.AUserChangePass;
import com.torrefen.synch.AUserRecovery;

import app.model.UserInfo;
import app.ui.ClickAction;
import app.ui.handlers.Dimens;

/**
 * The change-password screen: 0 save (the new password is encrypted by the server, then sent
 * with the first field), 1 and 3 the request failed, 2 saved, 4 refused (wrong current password
 * or e-mail), 5 close, 6/8/10 clear a field, 7/9/11 hide the keyboard, 12 forgot the password.
 */
public final class ErrorCallback implements View.OnClickListener {
    public final AUserChangePass pass;
    public final int mode;

    public ErrorCallback(AUserChangePass pass, int mode) {
        this.pass = pass;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Only the first field is trimmed; the new and retyped passwords keep their
                // spaces, so " pw" and "pw" do not match.
                String first = pass.currentPassword.getText().toString().trim();
                String fresh = pass.newPassword.getText().toString();
                String retype = pass.retypePassword.getText().toString();
                if (first.isEmpty()) {
                    // When emailPrefilled is set, the first field is checked as an e-mail, so the
                    // message names whichever value is expected.
                    message(pass.emailPrefilled ? R.string.need_to_input_correct_email : R.string.need_to_input_correct_password);
                    return;
                }
                // Both a mismatch and an empty password give the same message; for example, "abc"
                // against "abd", or two empty fields.
                if (!fresh.equals(retype) || fresh.isEmpty()) {
                    message(R.string.need_to_input_correct_password);
                    return;
                }
                // Any level below 2 is refused before the user lookup or any request.
                if (pass.updatePasswordLevel(fresh) < 2) {
                    message(R.string.for_saving_need_to_input_more_diffucult_password);
                    return;
                }
                UserInfo user = pass.getSettingsHelper().getTimeTable().findById(Dimens.getUserId());
                // With no local row for the current user, the tap does nothing: no message appears
                // and no progress is shown.
                if (user == null) {
                    return;
                }
                pass.showProgress();
                // onClick is called directly with a null view, so the request starts from this tap
                // without a second click.
                new ClickAction(pass, fresh, new String[]{null}, user.id, user.userId, new String[]{first}).onClick(null);
                return;
            }
            case 2:
                // A reply that arrives after the screen stopped being active is dropped without
                // hiding progress or showing anything.
                if (pass.isActive) {
                    AUserChangePass.hideProgress(pass);
                    Toast.makeText(pass, R.string.password_was_successfully_saved, Toast.LENGTH_LONG).show();
                    pass.finish();
                }
                return;
            case 1:
            // Modes 1 and 3 share one connection-error message.
            case 3:
                if (pass.isActive) {
                    AUserChangePass.hideProgress(pass);
                    message(R.string.error_connecting_to_server_2);
                }
                return;
            case 4:
                if (pass.isActive) {
                    AUserChangePass.hideProgress(pass);
                    message(pass.emailPrefilled ? R.string.need_to_input_correct_email : R.string.need_to_input_correct_password);
                }
                return;
            case 5:
                pass.finish();
                return;
            case 6:
                clear(pass.currentPassword);
                return;
            case 8:
                clear(pass.newPassword);
                return;
            case 10:
                clear(pass.retypePassword);
                return;
            case 7:
            case 9:
            case 11: {
                // All three hide modes use the new-password field's window token, which belongs to
                // the same window as the other fields.
                InputMethodManager imm = (InputMethodManager) pass.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(pass.newPassword.getWindowToken(), 0);
                }
                return;
            }
            default: {
                // Mode 12 and any other unlisted mode open recovery.
                Intent intent = new Intent(pass, AUserRecovery.class);
                if (pass.emailPrefilled) {
                    // The first field is passed only when it holds an e-mail, so recovery can
                    // start prefilled.
                    intent.putExtra("email", pass.currentPassword.getText().toString());
                }
                // Request code 3829 identifies this request in the screen's result handler.
                pass.startActivityForResult(intent, 3829);
            }
        }
    }

    private void message(int id) {
        // Shown with a null ok view, so pressing OK triggers nothing from this class.
        pass.getAppComponent().getDialogs().showMessage(pass, id, null);
    }

    private void clear(EditText field) {
        field.setText("");
        // Focus moves to the field before showSoftInput, which opens the keyboard for that view.
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) pass.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
