/*
 * Finishes sign-in when clicked, but only while the sign-in screen is alive.
 */
package app.auth;

import android.view.View;

import com.torrefen.synch.ASignIn;

public final class SignInToggleClickListener implements View.OnClickListener {
    public final ASignIn signIn;
    public final Boolean[] values;
    public final boolean keepSession;
    public final boolean notify;

    public SignInToggleClickListener(ASignIn signIn, Boolean[] values, boolean keepSession, boolean notify) {
        this.signIn = signIn;
        this.values = values;
        this.keepSession = keepSession;
        this.notify = notify;
    }

    @Override
    public final void onClick(View v) {
        if (!signIn.alive) {
            return;
        }
        // values is read at click time, so a value stored after construction is the one used; a
        // null first slot counts as false.
        Boolean showPassword = values[0];
        signIn.finishSignIn(showPassword != null ? showPassword : false, keepSession, notify, false);
    }
}
