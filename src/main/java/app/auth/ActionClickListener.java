/*
 * Routes taps on the account screen by action, always against the AUserInfo given at construction.
 * Actions 8, 9 and the default branch open other screens for a result with request code 0, so
 * their results cannot be told apart by code. Any unlisted action, not only 11, opens
 * subscriptions.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.emoji2.text.w_2;

import com.torrefen.R;
import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.synch.AUserChangePass;
import com.torrefen.synch.AUserEdit;
import com.torrefen.synch.AUserInfo;

import app.session2.AppHelper;
import app.study.StudySession;

/**
 * The actions of the cloud account screen: 7 sign out (after a question), 8 edit the profile,
 * 9 change the password, 10 synchronise now, 11 subscriptions.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final AUserInfo info;
    public final int action;

    public ActionClickListener(AUserInfo info, int action) {
        this.info = info;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 7: {
                // A Button made only to carry the sign-out listener; the confirm dialog clicks it
                // when its yes button is pressed.
                Button yes = new Button(info);
                yes.setOnClickListener(v -> {
                    // Both w_2 helpers are built from the screen itself, and the screen finishes
                    // right after the sign-in callback is scheduled.
                    AppHelper.scheduleSignInCallback(info, info.getUiHelper(), info.getAppComponent(), new w_2((Context) info), new w_2(info));
                    info.finish();
                });
                // no is null, so the cancel button has no action of its own.
                info.getAppComponent().getDialogs().showConfirm(info, R.string.are_you_sure_you_want_to_log_out_of_your_account, yes, null, null, R.string.sign_out, R.string.cancel);
                return;
            }
            case 8:
                info.startActivityForResult(new Intent(info, AUserEdit.class), 0);
                return;
            case 9:
                info.startActivityForResult(new Intent(info, AUserChangePass.class), 0);
                return;
            case 10:
                // One pass at a time; the screen's timer shows its progress.
                if (info.syncTask == null) {
                    info.syncTask = new StudySession();
                }
                info.syncTask.resume(info, info.getUiHelper(), info.getAppComponent(), null);
                return;
            default:
                info.startActivityForResult(new Intent(info, ASynchSubscriptions.class), 0);
        }
    }
}
