package androidx.appcompat.app;

import android.app.Activity;

/** Stand-in for androidx.appcompat.app.AppCompatDelegate: passes window feature requests to its activity. */
public class AppCompatDelegate {
    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public boolean requestWindowFeature(int featureId) {
        return activity.requestWindowFeature(featureId);
    }
}
