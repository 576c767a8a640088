/*
 * Click handler for the tag-editing screen, which chooses its behavior by an action code fixed at
 * construction. Besides the keyboard, clear-field, close and help actions shared with the add
 * screen, it toggles the share flag kept as the share button's tag. It also asks for confirmation
 * before a delete and reports a cloud-connect request back to the caller. Any other code queues a
 * TagSaveTask with the typed name and its variants. TagSaveTask reads the same button tag, so
 * Integer 1 means sharing is on in both places.
 */
package app.tags;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.torrefen.R;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATagEdit;

import java.util.ArrayList;

import app.model.Language;
import app.task.ActionClickListener;
import app.alerts.DialogBuilder;
import app.ui.handlers.Dimens;
import app.ui.handlers.DialogDismissListener;
import app.ui.handlers.DialogHelper;
import app.util.AppUtils;

public final class EditTagClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final ATagEdit owner;

    public EditTagClickListener(ATagEdit aTagEdit, int i) {
        this.action = i;
        this.owner = aTagEdit;
    }

    @Override
    public final void onClick(View view) {
        ATagEdit aTagEdit;
        // i is reused as a yes/no flag: in the share toggle it records whether sharing is on, and
        // in the save path whether duplicates must be checked.
        int i = 1;
        ArrayList arrayList;
        switch (this.action) {
            case 0:
                aTagEdit = this.owner;
                aTagEdit.hideKeyboard();
                return;
            case 1:
                aTagEdit = this.owner;
                Intent intent = new Intent();
                intent.putExtra(ATagAdd.class.getName(), "cloudConnect");
                // Result code -1 is RESULT_OK. The extra is keyed by ATagAdd's class name, and
                // closing goes through closeLayout's own click handler.
                aTagEdit.setResult(-1, intent);
                aTagEdit.closeLayout.performClick();
                return;
            case 2:
                aTagEdit = this.owner;
                aTagEdit.nameInput.setText("");
                aTagEdit.nameInput.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) aTagEdit.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(aTagEdit.nameInput, 1);
                }
                return;
            case 3:
                aTagEdit = this.owner;
                aTagEdit.hideKeyboard();
                return;
            case 4:
                aTagEdit = this.owner;
                aTagEdit.hideKeyboard();
                aTagEdit.finish();
                return;
            case 5:
                ATagEdit aTagEdit2 = this.owner;
                View view2 = aTagEdit2.shareButton;
                // A missing button, a missing tag, or any tag other than Integer 1 counts as off.
                if (view2 == null || view2.getTag() == null || !aTagEdit2.shareButton.getTag().equals(Integer.valueOf(1))) {
                    i = 0;
                }
                // XOR flips the state, so 1 becomes 0 and 0 becomes 1.
                int newState = i ^ 1;
                if (i == 0 && Dimens.isSignedIn()) {
                    aTagEdit2.getComponents().getAppUtils().getClass();
                }
                // Sharing can only be switched on while connected to the cloud
                if (i != 0 || Dimens.isSignedIn()) {
                    // Turning sharing off always gets here. The icon is picked from the old state,
                    // so going from on to off shows ic_menu_checkbox.
                    aTagEdit2.shareButton.setTag(Integer.valueOf(newState));
                    aTagEdit2.shareButton.setBackgroundResource(AppUtils.getThemedDrawableId(i != 0 ? R.drawable.ic_menu_checkbox : R.drawable.ic_menu_checkbox_1));
                    return;
                }
                // When switching on is refused while signed out, a message is shown. If
                // showCloudConnect is set, the dialog also offers a sign-in button that runs
                // action 1 of this listener.
                Button signInButton = new Button(aTagEdit2);
                signInButton.setOnClickListener(new EditTagClickListener(aTagEdit2, 1));
                if (aTagEdit2.showCloudConnect) {
                    new DialogBuilder(aTagEdit2.getComponents()).showConfirm(aTagEdit2, R.string.you_can_share_the_tag_only_when_connected_to_the_cloud, null, signInButton, null, R.string.ok, R.string.sign_in2);
                } else {
                    new DialogBuilder(aTagEdit2.getComponents()).showMessage(aTagEdit2, R.string.you_can_share_the_tag_only_when_connected_to_the_cloud, null);
                }
                return;
            case 6:
                aTagEdit = this.owner;
                // Delegates to whatever click handler the share button carries.
                aTagEdit.shareButton.performClick();
                return;
            case 7:
                aTagEdit = this.owner;
                Language language = aTagEdit.getComponents().getAppUtils().getAppLanguageEnum(aTagEdit);
                aTagEdit.getComponents().getDimens().getClass();
                // As on the add screen, a failed view intent is only printed.
                String url = Dimens.getHelpUrl(language);
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(url));
                    aTagEdit.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 8:
                aTagEdit = this.owner;
                aTagEdit.hideKeyboard();
                // The question shows the tag's current name on a second line.
                String str = aTagEdit.getString(R.string.are_you_sure_you_want_to_delete_the_tag) + "\n" + aTagEdit.entity.name;
                // The same one-element array, starting false, goes to both the dialog and the yes
                // listener, so both work on one flag.
                boolean[] removeWords = new boolean[]{false};
                Button yesButton = new Button(aTagEdit);
                Button noButton = new Button(aTagEdit);
                Dialog dialog = new DialogHelper().createQuestionDialog(aTagEdit, aTagEdit.getComponents(), str, yesButton, noButton, aTagEdit.getString(R.string.yes), aTagEdit.getString(R.string.no), aTagEdit.getString(R.string.remove_all_words_from_this_tag), removeWords);
                yesButton.setOnClickListener(new ActionClickListener(17, aTagEdit, removeWords, dialog));
                // No only dismisses the dialog.
                noButton.setOnClickListener(new DialogDismissListener(dialog, 1));
                return;
            default:
                aTagEdit = this.owner;
                aTagEdit.hideKeyboard();
                String trim = aTagEdit.nameInput.getText() != null ? aTagEdit.nameInput.getText().toString().trim() : null;
                // Keeping the current name, or a null field, turns the duplicate check off, so an
                // unchanged name is not refused because the tag matches itself.
                if (trim == null || trim.equals(aTagEdit.entity.name)) {
                    i = 0;
                }
                // These are the same underscore/space variants as on the add screen.
                arrayList = new ArrayList();
                if (trim != null) {
                    arrayList.add(trim);
                    if (trim.contains("_")) {
                        arrayList.add(trim.replaceAll("_", " "));
                    }
                    if (trim.contains(" ")) {
                        arrayList.add(trim.replaceAll(" ", "_"));
                    }
                }
                aTagEdit.getController().runInDatabase(new TagSaveTask(aTagEdit, arrayList, trim, i != 0));
                return;
        }
    }
}
