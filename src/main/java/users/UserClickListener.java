/*
 * Dispatches clicks on an opened shared set by kind. Kind 0 starts a download with empty lists, a
 * counter of 0 and the set's word count as the goal. Kind 1 asks for a dislike unless one is
 * pending. Any other kind searches for the author's sets from page 0.
 */
package users;

import android.view.View;

import com.torrefen.sharedPackage.AWordPackageUsers;

import java.util.ArrayList;

import app.model.ItemData;

/**
 * Clicks on an open shared set: 0 downloads all its words, 1 dislikes it, 2 lists the sets of its
 * author ("@name" search).
 */
public final class UserClickListener implements View.OnClickListener {
    public final AWordPackageUsers activity;
    public final ItemData data;
    public final int kind;

    public UserClickListener(AWordPackageUsers activity, ItemData data, int kind) {
        this.activity = activity;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AWordPackageUsers a = this.activity;
        switch (this.kind) {
            case 0:
                // The one-element array starts the count at 0, and a null wordCount makes the
                // expected total 0.
                a.downloadWords(this.data, new ArrayList(), null, new ArrayList(), new int[]{0},
                        this.data.wordCount != null ? this.data.wordCount : 0);
                return;
            case 1:
                // a rating still on its way (tag 1) blocks another
                if (a.dislikeLayout.getTag() == null || !a.dislikeLayout.getTag().equals(1)) {
                    a.rateUserSet(this.data, 2);
                }
                return;
            default:
                // Example: userName "x" gives the query "@x".
                a.searchEditText.setText("@" + this.data.userName);
                a.mainViewPager.setCurrentItem(0);
                // Any pending timer is cancelled before the search starts, as ItemSelectListener
                // does.
                a.cancelTimer();
                a.startSearch();
        }
    }
}
