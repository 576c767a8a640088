/*
 * Runnable run once the form is laid out: it fills the fields and then queues
 * DeferredActionRunnable 17 on this.
 */
package tasks;

import android.os.Handler;

import com.torrefen.synch.AUserRetypePass;

import app.model.UserInfo;
import app.ui.handlers.DeferredActionRunnable;

/**
 * Fills the re-enter-password form after it is laid out: the typed text after a recreation,
 * else the stored user's e-mail, and then puts the keyboard on the password field.
 */
public final class FragmentHolder implements Runnable {
    public final AUserRetypePass owner;
    public final UserInfo user;
    public final boolean restored;
    public final String email;
    public final String password;

    public FragmentHolder(AUserRetypePass owner, UserInfo user, boolean restored, String email, String password) {
        this.owner = owner;
        this.user = user;
        this.restored = restored;
        this.email = email;
        this.password = password;
    }

    @Override
    public final void run() {
        // A restore wins over the stored user, so text typed before the recreation is not
        // replaced.
        if (restored) {
            owner.emailField.setText(email);
            owner.passField.setText(password);
        } else if (user != null) {
            // Uses the e-mail, or the login when the e-mail is null; with no user and no restore
            // both fields stay as they are.
            owner.emailField.setText(user.email != null ? user.email : user.login);
        }
        // new Handler() binds to the calling thread's Looper, so run must be called on a thread
        // that has one; the next step comes 300 ms later.
        new Handler().postDelayed(new DeferredActionRunnable(17, this), 300);
    }
}
