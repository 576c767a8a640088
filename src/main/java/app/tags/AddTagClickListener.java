/*
 * Click handler for the tag-adding screen, which switches on an action code fixed at construction.
 * Codes 0 to 4 forward to the share button, open a help page, clear and refocus the name field,
 * hide the keyboard, or hide it and close the screen. Any other code reads the typed name, builds
 * its spelling variants, and queues a BackgroundTask to run in the database through the owner's
 * controller.
 */
package app.tags;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.ui.BackgroundTask;
import app.model.Language;
import app.ui.handlers.Dimens;

import com.torrefen.tag.ATagAdd;

import java.util.ArrayList;

public final class AddTagClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final ATagAdd owner;

    public AddTagClickListener(ATagAdd aTagAdd, int i) {
        this.action = i;
        this.owner = aTagAdd;
    }

    @Override
    public final void onClick(View view) {
        ATagAdd aTagAdd;
        ArrayList arrayList;
        switch (this.action) {
            case 0:
                aTagAdd = this.owner;
                aTagAdd.shareButton.performClick();
                return;
            case 1:
                aTagAdd = this.owner;
                // The help URL depends on the app language. If starting the view intent throws,
                // for instance when nothing can open the link, the error is only printed and the
                // screen stays as it is.
                Language language = aTagAdd.getComponents().getAppUtils().getAppLanguageEnum(aTagAdd);
                aTagAdd.getComponents().getDimens().getClass();
                String url = Dimens.getHelpUrl(language);
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    aTagAdd.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                aTagAdd = this.owner;
                aTagAdd.nameInput.setText("");
                aTagAdd.nameInput.requestFocus();
                // The soft keyboard is shown only when the input service is available; flag 1
                // requests an implicit show.
                InputMethodManager inputMethodManager = (InputMethodManager) aTagAdd.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(aTagAdd.nameInput, 1);
                }
                return;
            case 3:
                aTagAdd = this.owner;
                aTagAdd.hideKeyboard();
                return;
            case 4:
                aTagAdd = this.owner;
                aTagAdd.hideKeyboard();
                aTagAdd.finish();
                return;
            default:
                aTagAdd = this.owner;
                aTagAdd.hideKeyboard();
                // A null field text gives a null name and an empty variant list, and both are
                // still passed on.
                String trim = aTagAdd.nameInput.getText() != null ? aTagAdd.nameInput.getText().toString().trim() : null;
                arrayList = new ArrayList();
                if (trim != null) {
                    arrayList.add(trim);
                    // Variants swap underscores and spaces both ways: "a_b c" yields "a_b c", "a b
                    // c" and "a_b_c".
                    if (trim.contains("_")) {
                        arrayList.add(trim.replaceAll("_", " "));
                    }
                    if (trim.contains(" ")) {
                        arrayList.add(trim.replaceAll(" ", "_"));
                    }
                }
                aTagAdd.getController().runInDatabase(new BackgroundTask(12, aTagAdd, arrayList, trim));
                return;
        }
    }
}
