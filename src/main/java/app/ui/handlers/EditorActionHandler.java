/*
 * Handles the keyboard's action key for three screens, chosen by kind: the first-run language
 * search, the main screen and the tag screen. When the action id or key event counts as a submit,
 * the soft keyboard is hidden and true is returned to mark the event consumed. Otherwise false is
 * returned, so the framework's default handling goes on.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.torrefen.AFirstSelectLang;
import com.torrefen.AMain;
import com.torrefen.tag.ATags;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    public final Activity activity;

    public EditorActionHandler(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean consumed;
        switch (this.kind) {
            case 0: {
                AFirstSelectLang act = (AFirstSelectLang) this.activity;
                int ignoreParams = AFirstSelectLang.DEFAULT_FLAGS;
                // A null event maps to -1, which matches none of the constants below, so only the
                // action id can trigger the branch.
                int action = keyEvent != null ? keyEvent.getAction() : -1;
                // Besides the SEARCH and DONE action ids, an event action equal to ACTION_DOWN, or
                // to the value of KEYCODE_ENTER, is enough; the key the event carries is not
                // checked here.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE
                        || action == KeyEvent.ACTION_DOWN
                        || action == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // The input method needs the window token of searchField to close the
                        // keyboard; focus is then taken from the field.
                        imm.hideSoftInputFromWindow(act.searchField.getWindowToken(), 0);
                    }
                    act.searchField.clearFocus();
                    consumed = true;
                } else {
                    consumed = false;
                }
                break;
            }
            case 1: {
                AMain act = (AMain) this.activity;
                Boolean ragefaceFlag = AMain.launchFlag;
                // Here a null event is guarded directly; any ACTION_DOWN event or any event whose
                // key code is ENTER submits, along with the SEARCH and DONE ids.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    act.hideKeyboard();
                    consumed = true;
                } else {
                    consumed = false;
                }
                break;
            }
            default: {
                ATags act = (ATags) this.activity;
                Parcelable parcelable = ATags.savedGridState;
                // This is the same test as for the main screen, with hiding the keyboard left to
                // the tag activity's own hideKeyboard.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    act.hideKeyboard();
                    consumed = true;
                } else {
                    consumed = false;
                }
                break;
            }
        }
        return consumed;
    }
}
