/*
 * Every spinner choice cancels the activity's timer and then starts a new search at once. The same
 * steps run for either spinner.
 */
package users;

import android.view.View;
import android.widget.AdapterView;

import com.torrefen.sharedPackage.AWordPackageUsers;

/** Choice in the sort spinner (kind 0) or the search-scope spinner (kind 1): the search runs again. */
public final class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final AWordPackageUsers activity;
    public final int kind;

    public ItemSelectListener(AWordPackageUsers activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.activity.cancelTimer();
        this.activity.startSearch();
    }

    /**
     * Leaving a spinner with no choice keeps the current results and starts no search.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
