/*
 * A clickable text span whose mode picks the click action. Mode 0 opens the subscriptions screen
 * for a result, and mode 1 opens the info page of the AWordPackageUsers activity. Any other mode
 * opens a Google Play help page through ACTION_VIEW. Modes other than 0 cast activity to a
 * specific class, so the span must be built with a matching activity.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ASynchSubscriptions;

import app.ui.handlers.Dimens;

public final class LinkSpan extends ClickableSpan
{
    public final Activity activity;
    public final int mode;

    public LinkSpan(Activity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget)
    {
        switch (mode)
        {
            case(0):
                Intent intent3 = new Intent(this.activity, ASynchSubscriptions.class);
                // Request code 0 sends the subscription screen's result to this activity's
                // onActivityResult.
                this.activity.startActivityForResult(intent3, 0);
                break;
            case(1):
                AWordPackageUsers users = (AWordPackageUsers)this.activity;
                int v4 = AWordPackageUsers.DEFAULT_STATE;
                users.openInfoPage();
                break;
            default:
                // The catch covers both a missing handler for ACTION_VIEW and a failed cast to
                // ASynchSubscriptions. The error is only printed.
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Dimens dp = new Dimens();
                    intent.setData(Uri.parse("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid"));
                    ((ASynchSubscriptions)this.activity).startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    }
}
