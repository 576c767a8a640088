/*
 * Result callback that first calls o() on the holder's analytics object when that object exists,
 * then shows the result string in a message dialog with no extra button.
 */
package app.ui;

import android.app.Activity;

import com.google.android.gms.internal.measurement.n4_2;

import app.common.ListUtil;
import app.dialogs.AppContext;

public final class DictionaryLoadCallback extends ListUtil {
    public final ItemViews holder;
    public final AppContext profile;
    public final Activity activity;

    public DictionaryLoadCallback(ItemViews holder, AppContext appContext, Activity activity) {
        this.holder = holder;
        this.profile = appContext;
        this.activity = activity;
    }

    @Override
    public final void onResult(String str) {
        n4_2 progressDialog = this.holder.analytics;
        if (progressDialog != null) {
            progressDialog.o();
        }
        this.profile.getDialogs().showMessage(this.activity, str, null);
    }
}
