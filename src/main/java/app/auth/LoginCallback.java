/*
 * Copies a fetched profile into a shared account object and then passes control on. results holds
 * the id, name and token at indexes 0 to 2. onClick is the only entry point: a null id sends the
 * view to onError, and otherwise the three values are written into user before onDone runs, so
 * onDone sees the updated account.
 */
package app.auth;

import android.view.View;

import com.torrefen.AStart;

import app.model.UserInfo;

/**
 * Told when the Facebook profile of the stored account was fetched (kind 1, start screen): the id, name and token in
 * results go to the account, then startup goes on.
 */
public final class LoginCallback implements View.OnClickListener {
    public final int kind;
    public final AStart start;
    public final String[] results;
    public final View.OnClickListener onError;
    public final UserInfo user;
    public final View.OnClickListener onDone;

    public LoginCallback(int kind, AStart start, String[] results, View.OnClickListener onError, UserInfo user,
            View.OnClickListener onDone) {
        this.kind = kind;
        this.start = start;
        this.results = results;
        this.onError = onError;
        this.user = user;
        this.onDone = onDone;
    }

    @Override
    public void onClick(View view) {
        // Only the id is checked; a null name or token is still copied.
        if (results[0] == null) {
            onError.onClick(view);
            return;
        }
        user.facebookId = results[0];
        user.facebookName = results[1];
        user.facebookToken = results[2];
        onDone.onClick(view);
    }
}
