/*
 * Reacts to taps on the profile edit screen, choosing the action by mode. Clearing a field also
 * focuses it and asks for the keyboard, and modes 4 and 6 both hide it. The save branch checks the
 * e-mail, finds the current user in the local table, covers the screen with a spinning mask and
 * hands the trimmed values and the user's credentials to a SyncTask, whose listeners then report
 * the outcome.
 */
package listeners;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torrefen.R;
import com.torrefen.synch.AUserEdit;

import app.model.UserInfo;
import app.sync2.SyncTask;
import app.ui.ClickAction;
import app.ui.handlers.Dimens;
import dialogs.SavedClickListener;
import screens.ResultClickListener;

/**
 * The profile edit screen: 2 close, 3 and 5 clear the name or e-mail, 4 and 6 hide the keyboard,
 * 7 send the new name and e-mail to the server (UserEdit) and save them when it takes them.
 */
public final class EditClickListener implements View.OnClickListener {
    public final AUserEdit edit;
    public final int mode;

    public EditClickListener(AUserEdit edit, int mode) {
        this.edit = edit;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 2:
                edit.finish();
                return;
            case 3:
                clear(edit.nameInput);
                return;
            case 5:
                clear(edit.emailInput);
                return;
            case 4:
            case 6: {
                InputMethodManager imm = (InputMethodManager) edit.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Both modes hide the keyboard through nameInput's window token, whichever
                    // field had focus.
                    imm.hideSoftInputFromWindow(edit.nameInput.getWindowToken(), 0);
                }
                return;
            }
            // Any mode outside 2 to 6 lands here and saves, not only 7.
            default: {
                String name = edit.nameInput.getText().toString().trim();
                String email = edit.emailInput.getText().toString().trim();
                if (email.length() < 6 || !email.contains("@") || !email.contains(".")) {
                    edit.getComponent().getDialogs().showMessage(edit, R.string.need_to_input_correct_email, null);
                    return;
                }
                UserInfo user = edit.getHelper().getTimeTable().findById(Dimens.getUserId());
                // Without a matching user row nothing happens: no message is shown and no spinner
                // starts.
                if (user == null) {
                    return;
                }
                // The spinner and mask go up before the task starts; nothing in this method hides
                // them again.
                edit.progressIcon.startAnimation(AnimationUtils.loadAnimation(edit, R.anim.rotate));
                edit.maskLayout.setVisibility(View.VISIBLE);
                // One listener, built with the server connection error text, serves every other
                // outcome the task can report.
                ResultClickListener failed = new ResultClickListener(edit, R.string.error_connecting_to_server_2);
                SyncTask task = new SyncTask();
                task.context = edit;
                task.storage = edit.getComponent();
                task.dbHelper = edit.getHelper();
                task.login = user.login;
                task.password = user.password;
                task.ownerId = user.userId;
                task.objectId = user.userKey;
                // The trimmed name and e-mail go into objectList and syncedListener.
                task.objectList = name;
                task.syncedListener = email;
                // errorListener gets a ClickAction carrying the user's local and server ids, the
                // new values and the user row itself.
                task.errorListener = new SavedClickListener(edit, new ClickAction(edit, user.id, user.serverId, name, email, user));
                task.defaultListener = failed;
                task.duplicateListener = failed;
                task.cachedPairs = failed;
                task.cachedValues = failed;
                task.cachedTags = failed;
                // The task starts last, after every field is set.
                task.execute("");
            }
        }
    }

    private void clear(EditText field) {
        // Empties the field, focuses it and asks for the soft keyboard so the user can type at
        // once; SHOW_IMPLICIT is a request the system may ignore.
        field.setText("");
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) edit.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
