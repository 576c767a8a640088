/*
 * Single listener class for the shared word-sets screen: kind picks the branch, and every branch
 * works on the activity's fields and helpers. The failure kinds stop at once when the activity is
 * destroyed; otherwise they undo their request's bookkeeping and show the connection error.
 */
package users;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrefen.R;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ASignIn;
import com.torrefen.tag.ATags;

import java.util.Timer;

import app.settings2.ScheduledAction;
import androidx.media.n_2;
import task.base.Step;

/**
 * Clicks of the shared word-sets screen by kind: 0 sort and 14 search scope open their spinners;
 * 1 adds the typed tag; 2 clears the tag field; 3 opens the tag picker; 4, 7, 8 and 10 are the
 * failed requests (search, rating, set words, download); 5 signs in; 6 and 9 go back a page or
 * close; 11 clears the search; 12 restarts the search timer after an edit; 13 searches at once.
 */
public final class ClickListener implements View.OnClickListener {
    public final AWordPackageUsers activity;
    public final int kind;

    public ClickListener(AWordPackageUsers activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AWordPackageUsers a = this.activity;
        switch (this.kind) {
            case 0:
                a.sortSpinner.performClick();
                return;
            case 1: {
                // A null Editable gives null text, and trimming means "  " counts as empty while "
                // a " adds "a".
                String text = a.tagEditText.getText() != null ? a.tagEditText.getText().toString().trim() : null;
                if (text != null && text.length() > 0) {
                    a.addTag(text, true);
                } else {
                    // With nothing to add, the keyboard is only hidden.
                    AWordPackageUsers.hideKeyboard(a, a.tagEditText);
                }
                return;
            }
            case 2: {
                a.tagEditText.setText("");
                // Focus is taken before showSoftInput, which needs a focused view; a missing
                // service is skipped.
                a.tagEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) a.getSystemService("input_method");
                if (imm != null) {
                    imm.showSoftInput(a.tagEditText, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 3: {
                Intent intent = new Intent(a, ATags.class);
                intent.putExtra("dictionary_id", a.wordPackage.id);
                // Sends the dictionary id, the chosen tags as a String array and id 1; the result
                // comes back with request code 0.
                intent.putExtra("tags", (String[]) a.selectedTags.toArray(new String[0]));
                intent.putExtra("id", 1);
                a.startActivityForResult(intent, 0);
                return;
            }
            case 4:
                // A destroyed activity gets no dialog, and its counters are left as they are.
                if (a.destroyed) return;
                // Takes one off searchRequestCount before hiding mask 0.
                a.searchRequestCount--;
                AWordPackageUsers.hideMask(a, 0);
                a.getUiHelper().getDialogs().showMessage(a, R.string.error_connecting_to_server_2, null);
                return;
            case 5:
                a.startActivity(new Intent(a, ASignIn.class));
                return;
            case 7:
                if (a.destroyed) return;
                // Both rating layouts lose their tags before mask 1 is hidden.
                a.likeLayout.setTag(null);
                a.dislikeLayout.setTag(null);
                AWordPackageUsers.hideMask(a, 1);
                a.getUiHelper().getDialogs().showMessage(a, R.string.error_connecting_to_server_2, null);
                return;
            case 8:
                if (a.destroyed) return;
                // Unlike kind 7, this lowers userSetRequestCount; both kinds hide mask 1.
                a.userSetRequestCount--;
                AWordPackageUsers.hideMask(a, 1);
                a.getUiHelper().getDialogs().showMessage(a, R.string.error_connecting_to_server_2, null);
                return;
            case 10:
                if (a.destroyed) return;
                if (a.progressHelper != null) {
                    // The progress dialog is dismissed and the helper nulled, so a second failure
                    // skips this step.
                    a.progressHelper.b.dismiss();
                    a.progressHelper = null;
                }
                // loadingImageNames is reset to null as well.
                a.loadingImageNames = null;
                a.getUiHelper().getDialogs().showMessage(a, R.string.error_connecting_to_server_2, null);
                return;
            case 11:
                a.searchEditText.setText("");
                // The timer is cancelled first, so a search queued by kind 12 does not run after
                // this one.
                a.cancelTimer();
                a.startSearch();
                return;
            case 12:
                // each edit restarts the 1 s wait before the search runs
                a.cancelTimer();
                // Typing three characters within half a second leaves only the last timer, which
                // searches 1000 ms after the third character.
                a.timer = new Timer();
                a.timer.schedule(new ScheduledAction(1, a, new n_2(new Step() {
                    @Override
                    public void execute() {
                        a.startSearch();
                    }
                })), 1000L);
                return;
            case 13:
                a.cancelTimer();
                // Hides the keyboard, then searches at once instead of waiting for the timer.
                AWordPackageUsers.hideKeyboard(a, a.searchEditText);
                a.startSearch();
                return;
            case 14:
                a.searchObjSpinner.performClick();
                return;
            default:
                // 6 close button, 9 its stand-in: back one page, or close on the first
                if (a.mainViewPager.mCurItem > 0) {
                    a.mainViewPager.setCurrentItem(a.mainViewPager.mCurItem - 1);
                } else {
                    a.finish();
                }
        }
    }
}
