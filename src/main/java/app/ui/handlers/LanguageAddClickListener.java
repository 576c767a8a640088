/*
 * Click handler for the language-add screen chosen by branch code: 0 empties the search field,
 * focuses it and asks for the soft keyboard; 1 only hides the keyboard; any other code closes the
 * screen, first setting an OK result with CREATE_DEMO_DATA true when mode is 2.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.ALanguageAdd;

/* ALanguageAdd */
public final class LanguageAddClickListener implements View.OnClickListener {
    public final ALanguageAdd add;
    public final int branch;
    
    public LanguageAddClickListener(ALanguageAdd activity, int hasLanguageText) {
        branch = hasLanguageText;
        add = activity;
    }
    
    @Override
    public void onClick(View view) {
        switch (branch) {
            case 0:
                add.searchField.setText("");
                add.searchField.requestFocus();
                View runnableView = add.searchField;
                runnableView.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) add.getSystemService("input_method");
                // If no InputMethodManager is returned, the field is still cleared and focused but
                // no keyboard is requested.
                if (inputManager != null) {
                    inputManager.showSoftInput(runnableView, 1);
                }
                break;
            case 1:
                ALanguageAdd.hideKeyboard(add);
                break;
            default:
                // In every other mode the screen finishes without setting a result here.
                if (add.mode == 2) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("CREATE_DEMO_DATA", true);
                    add.setResult(Activity.RESULT_OK, resultIntent);
                }
                ALanguageAdd.hideKeyboard(add);
                add.finish();
                break;
        }
    }
}
