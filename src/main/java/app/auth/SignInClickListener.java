/*
 * Handles every button and callback of the sign-in screen, choosing its behaviour by the mode
 * number. Email sign-in (mode 12) validates the fields and runs a WordRequestTask with mode 7 as
 * its failure path. Google sign-in (mode 10) builds a sign-in intent and waits for request code
 * 1000. The Facebook flow starts at mode 11, which hands modes 3 and 4 to the helper, and mode 3
 * in turn hands on mode 5. Other modes toggle the agreement, report errors while the screen is
 * alive, manage the keyboard, close the screen or open account recovery.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.emoji2.text.w_2;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.torrefen.R;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserRecovery;

import java.util.Date;
import java.util.regex.Pattern;

import app.clicks.ClickCallback;
import signin.AuthClient;
import intents.SignInIntents;
import app.task.ActionClickListener;
import auth.SignInClients;
import app.support.GeneralUtils;
import app.dictionary.sync.WordRequestTask;
import app.util.AppUtils;

public final class SignInClickListener implements View.OnClickListener {

    /**
     * Any value above 15 opens account recovery.
     */
    public final int mode;
    public final ASignIn signIn;

    public SignInClickListener(ASignIn signIn, int i) {
        this.mode = i;
        this.signIn = signIn;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = ASignIn.SCREEN_ID;
                this.signIn.finish();
                return;
            case 1:
                int i2 = ASignIn.SCREEN_ID;
                this.signIn.setAgreement(!this.signIn.checkAgreement(false));
                return;
            case 2:
                // Modes 2, 7 and 9 behave alike: when alive is false, the callback is ignored and
                // neither the progress nor a dialog is touched.
                if (this.signIn.alive) {
                    this.signIn.hideProgress();
                    this.signIn.getContainer().getDialogs().showMessage(this.signIn, R.string.error_connecting_to_server_2, null);
                    return;
                }
                return;
            case 3: {
                int i3 = ASignIn.SCREEN_ID;
                this.signIn.showProgress();

                // Three-slot array handed to both the helper call and the success callback, so a
                // value written by one can be read by the other; all slots start null.
                final String[] holder = new String[]{null, null, null};

                w_2 emojiCompat = this.signIn.getFacebookHelper();

                ClickCallback onSuccess = new ClickCallback(22, this.signIn, holder);
                // Failure leads to mode 5, which keeps the progress shown and calls
                // completeSocialSignIn with three nulls.
                SignInClickListener onFailure = new SignInClickListener(this.signIn, 5);

                emojiCompat.getClass();

                Date date = AccessToken.l;
                emojiCompat.r(GeneralUtils.getDefault(), holder, onSuccess, onFailure);
                return;
            }
            case 4:
                int i4 = ASignIn.SCREEN_ID;
                this.signIn.hideProgress();
                this.signIn.getContainer().getDialogs().showMessage(this.signIn, R.string.error_connecting_to_facebook, null);
                return;
            case 5:
                int i5 = ASignIn.SCREEN_ID;
                this.signIn.showProgress();
                this.signIn.completeSocialSignIn(null, null, null);
                return;
            case 6:
                int i6 = ASignIn.SCREEN_ID;
                this.signIn.setAgreement(!this.signIn.checkAgreement(false));
                return;
            case 7:
                if (this.signIn.alive) {
                    this.signIn.hideProgress();
                    this.signIn.getContainer().getDialogs().showMessage(this.signIn, R.string.error_connecting_to_server_2, null);
                    return;
                }
                return;
            case 8:
                if (this.signIn.alive) {
                    this.signIn.hideProgress();
                    this.signIn.getContainer().getDialogs().showMessage(this.signIn, R.string.user_not_finded_in_the_cloud_by_email_and_pass, null);
                    return;
                }
                return;
            case 9:
                if (this.signIn.alive) {
                    this.signIn.hideProgress();
                    this.signIn.getContainer().getDialogs().showMessage(this.signIn, R.string.error_connecting_to_server_2, null);
                    return;
                }
                return;
            case 10: {
                int i7 = ASignIn.SCREEN_ID;
                // Each sign-in start (modes 10, 11 and 12) is gated by checkAgreement(true) and
                // does nothing when it returns false.
                if (this.signIn.checkAgreement(true)) {
                    // Clears pendingAccount before a new Google or Facebook attempt starts.
                    this.signIn.pendingAccount = null;
                    this.signIn.showProgress();

                    w_2 emojiCompat = this.signIn.getGoogleHelper();

                    // The sign-in client is created once and cached in the helper
                    AuthClient client = (AuthClient) emojiCompat.e;
                    if (client == null) {
                        client = SignInClients.create((Context) emojiCompat.b, (GoogleSignInOptions) emojiCompat.c);
                    }
                    // Writing the client back lets later taps reuse it instead of building another
                    // from the helper's b and c fields.
                    emojiCompat.e = client;
                    GoogleSignInOptions settings = client.options;

                    Context context = client.context;

                    int settingsImplementation = client.getMode();
                    // getMode() is shifted down by one to pick the intent. For example, mode 3
                    // gives index 2 and the fallback action, mode 4 gives index 3 and the plain
                    // intent, and other non-zero modes get the no-implementation action.
                    int implementationIndex = settingsImplementation - 1;
                    if (settingsImplementation == 0) {
                        throw null;
                    }
                    Intent intent;
                    if (implementationIndex != 2) {
                        if (implementationIndex != 3) {
                            SignInIntents.LOG.log("getNoImplementationSignInIntent()");
                            intent = SignInIntents.create(context, (GoogleSignInOptions) settings);
                            intent.setAction("com.google.android.gms.auth.NO_IMPL");
                        } else {
                            intent = SignInIntents.create(context, (GoogleSignInOptions) settings);
                        }
                    } else {
                        SignInIntents.LOG.log("getFallbackSignInIntent()");
                        intent = SignInIntents.create(context, (GoogleSignInOptions) settings);
                        intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    }

                    // The result returns to the screen under request code 1000, which its result
                    // handler has to match.
                    this.signIn.startActivityForResult(intent, 1000);
                }
                return;
            }
            case 11: {
                int i8 = ASignIn.SCREEN_ID;
                if (this.signIn.checkAgreement(true)) {
                    this.signIn.pendingAccount = null;
                    this.signIn.showProgress();

                    w_2 emojiCompat = this.signIn.getFacebookHelper();
                    // Modes 3 and 4 are passed as the two follow-up listeners; mode 4 hides the
                    // progress and shows the Facebook connection error.
                    emojiCompat.E(new SignInClickListener(this.signIn, 3), new SignInClickListener(this.signIn, 4));
                }
                return;
            }
            case 12: {
                int i9 = ASignIn.SCREEN_ID;
                if (this.signIn.checkAgreement(true)) {
                    String email = null;
                    if (this.signIn.emailInput.getText() != null) {
                        AppUtils utils = this.signIn.getContainer().getAppUtils();
                        email = org.apache.xmlbeans.impl.values.a_2.n(this.signIn.emailInput, utils);
                    }
                    String pass = null;
                    if (this.signIn.passInput.getText() != null) {
                        AppUtils utils2 = this.signIn.getContainer().getAppUtils();
                        pass = org.apache.xmlbeans.impl.values.a_2.n(this.signIn.passInput, utils2);
                    }
                    // Same quick email check as the registration form: under 6 characters, or no
                    // '@' or '.', is refused at once.
                    if (email == null || email.length() < 6 || !email.contains("@") || !email.contains(".")) {
                        this.signIn.getContainer().getDialogs().showMessage(this.signIn, R.string.need_to_input_correct_email, null);
                        return;
                    }
                    this.signIn.getContainer().getAppUtils().getClass();

                    if (Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches()) {
                        // Unlike registration, the password is checked only for null here, so any
                        // non-null value is sent.
                        if (pass == null) {
                            this.signIn.getContainer().getDialogs().showMessage(this.signIn, R.string.need_to_input_correct_password, null);
                            return;
                        }
                        this.signIn.showProgress();
                        // One-slot holder, starting null, shared by the task and the success
                        // listener.
                        final String[] errorHolder = new String[]{null};

                        ActionClickListener onSuccess = new ActionClickListener(12, this.signIn, errorHolder, email);
                        // Success goes through a ClickCallback built with 23 that wraps the
                        // listener carrying the email; failure comes back as mode 7, the
                        // connection-error message.
                        WordRequestTask wordRequestTask = new WordRequestTask(this.signIn, pass, errorHolder, this.signIn.getHelper(),
                                this.signIn.getContainer(), new ClickCallback(23, this.signIn, onSuccess), new SignInClickListener(this.signIn, 7));
                        wordRequestTask.execute();
                        return;
                    }
                    this.signIn.getContainer().getDialogs().showMessage(this.signIn, R.string.need_to_input_correct_email, null);
                    return;
                }
                return;
            }
            case 13:
                this.signIn.emailInput.setText("");
                this.signIn.emailInput.requestFocus();
                // Modes 13 and 15 clear their field, focus it and then request the soft keyboard,
                // skipping the request if the service is null.
                InputMethodManager emailKeyboard = (InputMethodManager) this.signIn.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (emailKeyboard != null) {
                    emailKeyboard.showSoftInput(this.signIn.emailInput, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            case 14:
                this.signIn.hideKeyboard(this.signIn.emailInput);
                return;
            case 15:
                this.signIn.passInput.setText("");
                this.signIn.passInput.requestFocus();
                InputMethodManager passKeyboard = (InputMethodManager) this.signIn.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (passKeyboard != null) {
                    passKeyboard.showSoftInput(this.signIn.passInput, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            default: {
                int i10 = ASignIn.SCREEN_ID;
                Intent intent = new Intent(this.signIn, AUserRecovery.class);
                // The current email text, or null when there is none, is passed on as the 'email'
                // extra; request code 3829 identifies the reply from the recovery screen.
                String email = this.signIn.emailInput.getText() != null ? this.signIn.emailInput.getText().toString() : null;
                intent.putExtra("email", email);
                this.signIn.startActivityForResult(intent, 3829);
            }
        }
    }
}
