/*
 * Receives the outcomes of backup and restore work for a settings activity. Error codes become one
 * of three messages. Each action mode either opens the system document picker with its own request
 * code, or refreshes the activity after a restore. The mode is fixed at construction, so one
 * instance always performs the same action when called.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.torrefen.R;
import com.torrefen.property.AProperty;

import app.callbacks.ActionCallback;
import app.callbacks.ErrorCallback;
import app.db.DatabaseManager;
import app.db.DbConfig;
import app.dialogs.AppContext;

public final class RestoreCallbackHandler implements ErrorCallback, ActionCallback
{
    public final AProperty property;
    public final int mode;
    public RestoreCallbackHandler(final AProperty property, final int mode)
    {
        this.mode = mode;
        this.property = property;
    }

    @Override
    public void showRestoreError(int errorCode)
    {
        int messageResId;

        // Codes 1038 and 1039 get specific version messages; any other code, including unknown
        // ones, gets the generic restore-failure message.
        switch (errorCode)
        {
            case 1038:
                messageResId = R.string.this_base_is_only_compatible_with_a_later_version;
                break;
            case 1039:
                messageResId = R.string.the_database_version_from_the_file_is_not_supported;
                break;
            default:
                messageResId = R.string.error_while_restoring_from_backup_file;
                break;
        }

        property.appSettings.getDialogs().showMessage(property, messageResId, null);
    }

    @Override
    public void call()
    {
        switch (this.mode)
        {
            // The picker accepts any MIME type, and the OPENABLE category limits it to documents
            // that can be opened as a stream. The request code tells this picker's result apart
            // from the one opened by the default branch.
            case 0:
            {
                final AProperty listener = this.property;
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                listener.startActivityForResult(intent, 48926);
                break;
            }
            case 1:
            {
                final AProperty listener = this.property;
                final AppContext ui = listener.getSettings();
                final DatabaseManager db = listener.getDatabase();

                // Settings are rebuilt from the restored database before the shared database
                // manager is refreshed with it and the list is redrawn.
                ui.getAppUtils().initAppSettings(listener, true, db);
                AppContext.get().getDatabaseManager().refresh(db);

                listener.refreshSettingsList();

                Intent result = new Intent();
                // Returning RESULT_OK with the restored extra lets the caller that started this
                // activity know a restore happened.
                result.putExtra(DbConfig.EXTRA_RESTORED, true);
                listener.setResult(Activity.RESULT_OK, result);

                // The help button is optional, so it is clicked only when the activity has one.
                if (listener.helpButton != null)
                {
                    listener.helpButton.performClick();
                }

                listener.appSettings.getDialogs().showMessage(listener, R.string.base_was_successful_recovery, null);
                listener.toolbarButton.performClick();
                break;
            }
            // Refreshes only the list, with no message and no result.
            case 3:
            {
                final AProperty listener = this.property;
                listener.refreshSettingsList();
                break;
            }
            // Shows the success message without reinitialising settings or setting a result.
            case 4:
            {
                final AProperty listener = this.property;
                if (listener.helpButton != null)
                {
                    listener.helpButton.performClick();
                }
                listener.appSettings.getDialogs().showMessage(listener, R.string.base_was_successful_recovery, null);
                break;
            }
            // Mode 2 and any unlisted mode open the same picker as mode 0, but with request code
            // 8429, so the activity can handle that result differently.
            default:
            {
                final AProperty listener = this.property;
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                listener.startActivityForResult(intent, 8429);
                break;
            }
        }
    }
}
