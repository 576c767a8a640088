/*
 * Logger that holds a context and an application id; g writes one debug line per event.
 */
package t2;

import android.content.Context;
import android.util.Log;

/**
 * The app's internal event logger of an application id, moved into this package by the shrinker; g logs an event
 * (value, name).
 */
public class k_2 {
    public final Context context;
    public final String applicationId;

    public k_2(Context context, String applicationId) {
        this.context = context;
        this.applicationId = applicationId;
    }

    public void g(Object value, String name) {
        // A null value logs the name alone; otherwise a space joins the two, so g(3, "open") logs
        // "open 3".
        Log.d("AppEvents", name + (value == null ? "" : " " + value));
    }
}
