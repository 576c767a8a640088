/*
 * Reports a failed social sign-in and then moves on. It shows a long toast with a short
 * connection-error string, updates the stored flags for the account's id, and then calls the
 * fallback listener with a null view. Kind 0 and any other kind differ only in which error string
 * is shown and in the order of the two boolean flags.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import app.model.UserInfo;

import com.torrefen.AStart;
import com.torrefen.R;

public final class SocialLoginErrorListener implements View.OnClickListener {
    public final UserInfo account;
    public final AStart start;
    public final StartClickListener2 fallback;
    public final int kind;


    public SocialLoginErrorListener(AStart activity, UserInfo account, StartClickListener2 fallback, int kind) {
        this.kind = kind;
        this.start = activity;
        this.account = account;
        this.fallback = fallback;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        StartClickListener2 fallback = this.fallback;
        UserInfo info = this.account;
        AStart start = this.start;
        switch (kind) {
            case 0:
                int i = AStart.ZERO;
                String str = start.getResources().getString(R.string.error_connecting_to_facebook_short);
                Toast.makeText(start, str, Toast.LENGTH_LONG).show();
                // account must not be null, because its id is read before the fallback runs.
                start.getHelper().getTimeTable().updateAccount(info.id, false, true);
                fallback.onClick(null);
                break;
            default:
                int z = AStart.ZERO;
                String result = start.getResources().getString(R.string.error_connecting_to_google_short);
                Toast.makeText(start, result, Toast.LENGTH_LONG).show();
                start.getHelper().getTimeTable().updateAccount(info.id, true, false);
                fallback.onClick(null);
                break;
        }
    }
}
