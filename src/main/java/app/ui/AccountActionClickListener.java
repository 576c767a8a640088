/*
 * Turns a click into an account or database action, with the branch fixed by which constructor
 * built the listener. In mode 0, an account whose server id is at least 1 opens the
 * AUserRetypePass screen for a result, and any other account gets a log-out confirmation. Mode 1
 * always asks to confirm deleting the selected word database. Each confirmation hands a numeric
 * code and this listener to ButtonActionListener, which receives the user's answer.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.torrefen.R;
import com.torrefen.property.AProperty;
import com.torrefen.synch.AUserRetypePass;

import app.model.UserInfo;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.actions.ButtonActionListener;

public final class AccountActionClickListener implements View.OnClickListener
{
    public final UserInfo userAccount;
    public final AProperty property;
    public final PropertyActionListener propertyListener;
    public final AppContext controller;

    public final DatabaseManager user;
    /**
     * Fixed by the constructor: 0 from the overload taking UserInfo first, 1 from the one taking
     * AProperty first.
     */
    public final int mode;
    /**
     * The two overloads take the same types in a different order, and only that order selects the
     * mode, so swapping the first two arguments changes the click's behaviour.
     */
    public AccountActionClickListener(final UserInfo userAccount, final AProperty property, final AppContext controller, final DatabaseManager user, final PropertyActionListener propertyListener)
    {
        this.mode = 0;
        this.userAccount = userAccount;
        this.property = property;
        this.controller = controller;
        this.user = user;
        this.propertyListener = propertyListener;
    }
    public AccountActionClickListener(final AProperty property, final AppContext controller, final DatabaseManager user, final UserInfo userAccount, final PropertyActionListener propertyListener)
    {
        this.mode = 1;
        this.property = property;
        this.controller = controller;
        this.user = user;
        this.userAccount = userAccount;
        this.propertyListener = propertyListener;
    }
    @Override
    public void onClick(View view)
    {
        switch (mode)
        {
            case 0:
            {
                final AProperty activity = property;
                final UserInfo userAccount = this.userAccount;
                // A null account, or a server id of 0 or below, counts as not server-linked and
                // falls through to the log-out confirmation.
                if (userAccount != null && userAccount.serverId >= 1L)
                {
                    Intent intent = new Intent(activity, AUserRetypePass.class);
                    intent.putExtra("userSrvId", userAccount.serverId);
                    intent.setFlags(131072);
                    // Request code 5003 lets the activity tell this result apart from its others
                    // when it comes back.
                    activity.startActivityForResult(intent, 5003);

                }
                else
                {
                    String message = activity.getResources().getString(R.string.are_you_sure_you_want_to_log_out_of_your_account);

                    // Code 5 plus this listener identify the log-out confirmation to
                    // ButtonActionListener.
                    controller.getDialogs().showConfirm(activity, message, null, new ButtonActionListener(5, this), activity.getResources().getString(R.string.yes), activity.getResources().getString(R.string.no), true, true, Gravity.START, Gravity.START);

                }
                return;
            }
            default:
            {
                // Every value other than 0 takes this branch, and it never consults the account.
                final Context context = property;

                String message = context.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_selected_word_database_from_the_device);

                // Code 8 identifies the delete-database confirmation.
                controller.getDialogs().showConfirm(context, message, null, new ButtonActionListener(8, this), context.getResources().getString(R.string.yes), context.getResources().getString(R.string.no), true, true, Gravity.START, Gravity.START);
            }
        }
    }
}
