/*
 * Asks the user to confirm a database copy, building the prompt from the account and the mode
 * passed in. In mode 0 a prompt about copying the selected word database to a local user appears
 * only for an account with a server id of at least 1; otherwise the click does nothing. Every
 * other mode always prompts, choosing between the user-database and local-database wording by the
 * same server-id test. Each prompt adds a note that matching data will be combined, and hands
 * ButtonActionListener code 6 or 7 along with this listener.
 */
package app.ui;

import android.view.Gravity;
import android.view.View;

import com.torrefen.R;
import com.torrefen.property.AProperty;

import app.model.UserInfo;
import app.dialogs.AppContext;
import app.text.StringUtils;
import app.actions.ButtonActionListener;

public final class CopyDatabaseClickListener implements View.OnClickListener
{

    public final AProperty property;
    public final AppContext controller;

    public final UserInfo userAccount;

    /**
     * 0 selects the local-user copy prompt; any other value selects the copy-to-connected-user
     * prompt.
     */
    public final int mode;

    public CopyDatabaseClickListener(final UserInfo userAccount, final AProperty property, final AppContext controller, final int mode)
    {
        this.mode = mode;
        this.userAccount = userAccount;
        this.property = property;
        this.controller = controller;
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
                // A null account, or a server id below 1, makes this click a no-op.
                if (userAccount != null && userAccount.serverId >= 1L)
                {
                    String message = StringUtils.newBuilder(activity.getResources().getString(R.string.are_you_sure_you_want_to_copy_the_selected_word_database_to_a_local_user), " ")
                            .append(activity.getResources().getString(R.string.when_finding_the_same_data_they_will_be_combined))
                            .toString();

                    // Code 6 identifies the copy-to-local-user confirmation.
                    controller.getDialogs().showConfirm(activity, message, null, new ButtonActionListener(6, this), activity.getResources().getString(R.string.yes), activity.getResources().getString(R.string.no), true, true, Gravity.START, Gravity.START);

                }
                return;
            }
            default:
            {
                final AProperty activity = property;
                final UserInfo userAccount = this.userAccount;
                // Example: an account with server id 42 gets the user-database wording; a null
                // account or id 0 gets the local-database wording.
                String message = StringUtils.newBuilder(userAccount != null && userAccount.serverId >= 1L ? activity.getResources().getString(R.string.are_you_sure_you_want_to_copy_the_user_database_to_connected_user) : activity.getResources().getString(R.string.are_you_sure_you_want_to_copy_the_local_database_to_connected_user), " ")
                        .append(activity.getResources().getString(R.string.when_finding_the_same_data_they_will_be_combined))
                        .toString();

                // Code 7 identifies the copy-to-connected-user confirmation.
                controller.getDialogs().showConfirm(activity, message, null, new ButtonActionListener(7, this), activity.getResources().getString(R.string.yes), activity.getResources().getString(R.string.no), true, true, Gravity.START, Gravity.START);
            }
        }
    }
}
